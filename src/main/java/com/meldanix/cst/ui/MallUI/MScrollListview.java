/*
 * Measures with a height spec of AT_MOST and Integer.MAX_VALUE >> 2, so the list reports the full
 * height of all its rows instead of the height its parent offers.
 */
package com.meldanix.cst.ui.MallUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

//高度随内容完全展开的ListView
class MScrollListview extends ListView {

    public MScrollListview(Context context) {
        super(context);

    }
    public MScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);


    }
    public MScrollListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);



    }

    /**
     * The width spec passes through unchanged, and the incoming heightSpec is not used.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);//让列表高度随内容展开
        super.onMeasure(widthSpec, mExpandSpec);
    }

}
