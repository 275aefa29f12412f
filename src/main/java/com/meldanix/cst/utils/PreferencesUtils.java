/*
 * Every read and write goes through preferences(), which opens the one private file through the
 * application context. Any Context passed in therefore reaches the same data. Setters use apply:
 * the in-memory value changes at once and the disk write happens in the background. The overloads
 * without a Context rely on CstApplication.applicationContext being non-null when called.
 */
package com.meldanix.cst.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldanix.cst.CstApplication;

/**
 * 本地设置与登录信息，全部存在一个 SharedPreferences 文件里；不传 Context 时用 CstApplication.applicationContext。
 */
public class PreferencesUtils {

    /**
     * Changing this name starts an empty file; values saved under the old name are not carried
     * over.
     */
    public static final String PREFERENCE_NAME = "cst_preferences";

    /**
     * Each key's string equals its constant's name. Changing a string makes values saved under the
     * old one unreachable, and two equal strings would share one slot.
     */
    public static final String CST_CALLTYPE = "CST_CALLTYPE";
    public static final String CST_CITY = "CST_CITY";
    public static final String CST_FREEPHONE = "CST_FREEPHONE";
    public static final String CST_GUIDE = "CST_GUIDE";
    public static final String CST_LATITUDE = "CST_LATITUDE";
    public static final String CST_LOGIN_IMAGE_QQ = "CST_LOGIN_IMAGE_QQ";
    public static final String CST_LOGIN_IMAGE_WX = "CST_LOGIN_IMAGE_WX";
    public static final String CST_LOGIN_TYPE = "CST_LOGIN_TYPE";
    public static final String CST_LONGITUDE = "CST_LONGITUDE";
    public static final String CST_MUSICKG = "CST_MUSICKG";
    public static final String CST_MessageNotifyKG = "CST_MessageNotifyKG";
    public static final String CST_NETSTATE = "CST_NETSTATE";
    public static final String CST_NICKNAME = "CST_NICKNAME";
    public static final String CST_PHONE = "CST_PHONE";
    public static final String CST_PICURL = "CST_PICURL";
    public static final String CST_PWD = "CST_PWD";
    public static final String CST_RZ_ADDRESS = "CST_RZ_ADDRESS";
    public static final String CST_RZ_BANK_ID = "CST_RZ_BANK_ID";
    public static final String CST_RZ_BANK_TYPE = "CST_RZ_BANK_TYPE";
    public static final String CST_RZ_IDCARD = "CST_RZ_IDCARD";
    public static final String CST_RZ_LOCATION = "CST_RZ_LOCATION";
    public static final String CST_RZ_REAL_NAME = "CST_RZ_REAL_NAME";
    public static final String CST_RZ_SEX = "CST_RZ_SEX";
    public static final String CST_SECONDPWD = "CST_SECONDPWD";
    public static final String CST_SHAREURL = "CST_SHAREURL";
    public static final String CST_SHOWAgreement = "CST_SHOWAgreement";
    public static final String CST_SIGNPARAM = "CST_SIGNPARAM";
    public static final String CST_TJRSHOPURL = "CST_TJRSHOPURL";
    public static final String CST_UID = "CST_UID";
    public static final String CST_UPDATEINFO = "CST_UPDATEINFO";
    /**
     * These keys live in the same file as the CST_ ones; the prefix only groups them.
     */
    public static final String HMJY_FWZC = "HMJY_FWZC";
    public static final String HMJY_GLR = "HMJY_GLR";
    public static final String HMJY_MERID = "HMJY_MERID";
    public static final String HMJY_PHONENUMBER = "HMJY_PHONENUMBER";
    public static final String HMJY_PWD = "HMJY_PWD";
    public static final String HMJY_REALNAME = "HMJY_REALNAME";
    public static final String HMJY_SMHISTORYVIEW = "HMJY_SMHISTORYVIEW";
    public static final String HMJY_USERID = "HMJY_USERID";
    public static final String HMJY_USERNAME = "HMJY_USERNAME";
    public static final String HMJY_XSR = "HMJY_XSR";
    public static final String HMJY_jy_card = "HMJY_jy_card";

    /**
     * Android caches SharedPreferences per name, so calling this on every access returns the same
     * instance without re-reading the file.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key last written as a boolean throws ClassCastException here, so each key must keep one
     * type; absent keys return defaultValue.
     */
    public static String getStringPreference(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    /** 未设置时返回 "" */
    public static String getStringPreference(String key) {
        // Absent keys read as "", so an empty stored value and a missing one look the same.
        return getStringPreference(CstApplication.applicationContext, key, "");
    }

    public static void setStringPreferences(Context context, String key, String value) {
        // apply returns before the disk write; reads in this process see the new value
        // immediately.
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Same file as the Context version, reached through CstApplication.applicationContext.
     */
    public static void setStringPreferences(String key, String value) {
        setStringPreferences(CstApplication.applicationContext, key, value);
    }

    /**
     * Reading a key stored as a string throws ClassCastException; an absent key returns
     * defaultValue.
     */
    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreferences(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
