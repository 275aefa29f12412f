/*
 * Plain holder for one row of person information: a title, a right-hand text and a picture URL.
 * The single constructor sets all three together, and the setters can replace them later; there is
 * no no-argument constructor.
 */
package com.meldanix.cst.ui.PersonCenterUI.personcenterModel;

public class PersonInfoModel {
    private String title;
    private String rightInfo;
    private String picUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRightInfo() {
        return rightInfo;
    }

    public void setRightInfo(String rightInfo) {
        this.rightInfo = rightInfo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public PersonInfoModel(String title, String rightInfo, String picUrl) {
        this.title = title;
        this.rightInfo = rightInfo;
        this.picUrl = picUrl;
    }
}
