/*
 * Permission name string constants for the app's push-related permissions, grouped in the nested
 * permission class so they are referred to as Manifest.permission.NAME.
 */
package com.meldanix.cst;

/**
 * 自动生成的
 */
public final class Manifest {
  public static final class permission {
    public static final String cst = "getui.permission.GetuiService.com.nyy.cst";
    public static final String C2D_MESSAGE = "com.meldanix.cst.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.meldanix.cst.push.permission.MESSAGE";
    /**
     * 小米推送权限
     */
    public static final String MIPUSH_RECEIVE = "com.meldanix.cst.permission.MIPUSH_RECEIVE";
  }
}
