/* Stand-in for the old Tencent IM SDK (package com.tencent): an emoticon element (index of the face). */
package com.tencent;

public class TIMFaceElem extends TIMElem {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }
}
