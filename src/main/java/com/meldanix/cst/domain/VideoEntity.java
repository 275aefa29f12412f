/*
 * Plain video record with public mutable fields and no accessors.
 */
package com.meldanix.cst.domain;

public class VideoEntity {
    public  int ID;
    public  String title;
    public  String filePath;
    public  int size;
    public  int duration;
}
