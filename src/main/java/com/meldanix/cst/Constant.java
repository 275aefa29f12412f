/*
 * Holds app-wide string constants: broadcast action names, list item keys, server base URLs built
 * from the BuildConfig hosts, and labels for call modes and network states. Most values are final.
 * The volatile and non-final ones can be reassigned at runtime and are read wherever they are
 * needed.
 */
package com.meldanix.cst;

/**
 * 常量
 * 
 */

public class Constant {

    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String CHAT_ROOM = "item_chatroom";


    public static final String  MALL_SHOW_TABBAR= "mall_show_tabbar";
    public static final String  MALL_HIDE_TABBAR= "mall_hide_tabbar";
    public static final String  MALLVIEW_BACK= "mallFragment_back_history";
    public static final String  MONEY_COMING_REFRESH= "money_coming_refresh";
    public static final String  TENCENT_NEW_MESSAGE= "tencent_new_message";
    /**
     * CstApplication sends REDPACK_TIMER_END_RECEIVER as a broadcast Intent action when the app
     * goes to the background while the user is logged in.
     */
    public static final String  REDPACK_TIMER_START_RECEIVER= "redpack_timer_start_receiver";
    public static final String  REDPACK_SHOW_TIMER_RECEIVER= "redpack_show_timer_receiver";
    public static final String  REDPACK_TIMER_END_RECEIVER= "redpack_timer_end_receiver";

    /**
     * Volatile and not final, so the value can be replaced at runtime, and a read on another
     * thread sees the latest write.
     */
    public static volatile String PACKAGEINFO = "com.meldanix.cst";

    public static final String  APPNAME= "城市通商城";


    //电话拨打方式
    public static String Call_Type_shoudong= "手动选择";
    /**
     * These call-mode labels are also stored values. CstApplication.onCreate writes
     * Call_Type_shoudong into preferences as the default call type when none is saved yet.
     */
    public static String Call_Type_Zhineng= "智能拨打";
    public static String Call_Type_CstHuibo= "城市通商城回拨";
    public static String Call_Type_Zhibo= "手机直拨";

    public static final String CSTMALL_BASEURL = BuildConfig.API_HOST_WWW;//城市通商城域名
    public static final String CSTMALL_BASEURL_RERTOFIT = BuildConfig.API_HOST_WWW;
    /**
     * Built by concatenation, so the host must end with "/". Callers append query parameters
     * straight after the "?".
     */
    public static final String CSTMALL_URL = CSTMALL_BASEURL + "index.php?";
    public static final String CSTMALL_WAPURL = CSTMALL_BASEURL + "wap.php?";


    /**
     * Update server and APK name are volatile, so they can be swapped at runtime. Each starts from
     * the BuildConfig host and fixed file name.
     */
    public static volatile String UPDATE_SERVER = BuildConfig.API_HOST_TX;
    public static volatile String UPDATE_APKNAME = "cst.apk";


    public final static String TXL_URL = BuildConfig.API_HOST_TXL;

    public final static String APIS_JUHE = "http://apis.juhe.cn/idcard/index";//聚合数据身份证识别
    public final static String APIS_JUHE_GET = "http://apis.juhe.cn/mobile/get";//聚合数据归属地查询

    public final static String HY_BASEURL_RERTOFIT = BuildConfig.API_HOST_HY;
    /**
     * Both HY endpoints share one host; only the PHP entry script differs.
     */
    public final static String CSTHY_URL = HY_BASEURL_RERTOFIT + "api_cstsc.php?";
    public final static String CSTHY_URL_API = HY_BASEURL_RERTOFIT + "api.php?";

    public static String Net_STATE_WIFI = "wifi";
    public static String Net_STATE_MOBILE = "mobilenet";
    public static String Net_STATE_NONET = "nonet";

}
