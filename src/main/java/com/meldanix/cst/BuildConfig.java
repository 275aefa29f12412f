package com.meldanix.cst;

/**
 * 自动生成的
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meldanix.cst";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "5.9.3";
  public static final String API_HOST_WWW = "https://www.mall.example/";
  public static final String API_HOST_HY = "http://hy.mall.example/";
  public static final String API_HOST_TX = "http://tx.mall.example/";
  public static final String API_HOST_TXL = "http://203.0.113.12/api/";
  public static final String TX_ACCOUNT_TYPE = "YOUR_TX_ACCOUNT_TYPE";
  public static final String TX_SDK_APPID = "YOUR_TX_SDK_APPID";
}
