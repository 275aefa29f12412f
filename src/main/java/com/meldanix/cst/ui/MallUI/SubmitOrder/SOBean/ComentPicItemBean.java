/*
 * Holds one picture entry as a file path, a resource id, a decoded bitmap and a file. Each value
 * is reachable both as a public field and through a getter and setter pair. The constructors set
 * none of the values, only the path, or all four.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean;

import android.graphics.Bitmap;

import java.io.File;

public class ComentPicItemBean {
    public String filepath;
    public int resoureceId;
    public Bitmap bitmap;
    public File file;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getResoureceId() {
        return resoureceId;
    }

    public void setResoureceId(int resoureceId) {
        this.resoureceId = resoureceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public ComentPicItemBean() {
    }

    /**
     * Leaves resoureceId at 0 and leaves bitmap and file null.
     */
    public ComentPicItemBean(String filepath) {
        this.filepath = filepath;
    }

    public ComentPicItemBean(String filepath, int resoureceId, Bitmap bitmap, File file) {
        this.filepath = filepath;
        this.resoureceId = resoureceId;
        this.bitmap = bitmap;
        this.file = file;
    }
}
