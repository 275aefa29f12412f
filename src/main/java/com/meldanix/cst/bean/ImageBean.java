/*
 * Public string fields only, with no getters, setters or checks.
 */
package com.meldanix.cst.bean;

/**
 * Image URLs of one goods picture in its three sizes.
 */
public class ImageBean {
    public String image;
    public String m_image;
    public String s_image;
}
