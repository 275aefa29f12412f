/*
 * Constants only: 0.5 is half transparent and 1 fully opaque.
 */
package com.meldanix.cst.utils;

/**
 * 弹窗时窗口的透明度：显示时变暗，关闭时恢复。
 */
public class CommonString {

    public static final float BG_F_SHOW = 0.5f;
    public static final float BG_F_DISMISS = 1f;
}
