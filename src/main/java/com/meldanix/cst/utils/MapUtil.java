/*
 * Builds a scheme URI for one of three map apps and sends it as ACTION_VIEW pinned to that app's
 * package. The start and destination names go into the query string exactly as passed, and
 * coordinates are concatenated as float text. The isXxxInstalled checks ask the PackageManager
 * through the application context. Call them first, because an open method for an absent app makes
 * startActivity throw ActivityNotFoundException.
 */
package com.meldanix.cst.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.meldanix.cst.CstApplication;

/**
 * 调起已安装的地图应用（百度、高德、腾讯）从当前位置导航到目的地。
 */
public class MapUtil {

    /**
     * Used both to test installation and to pin each intent to that app.
     */
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    private static boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; flags 0
            // request no extra detail.
            CstApplication.applicationContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openBaiDuNavi(Context context, float slat, float slon, String sname, float dlat, float dlon, String dname) {
        // Baidu takes "latlng:lat,lon|name:…" pairs and is told the points are GCJ-02. E.g. slat
        // 31.2, slon 121.5 gives "origin=latlng:31.2,121.5|name:…".
        String uri = "baidumap://map/direction?origin=latlng:" + slat + "," + slon + "|name:" + sname
                + "&destination=latlng:" + dlat + "," + dlon + "|name:" + dname
                + "&mode=driving&coord_type=gcj02&src=" + context.getPackageName();
        open(context, uri, PN_BAIDU_MAP);
    }

    public static void openGaoDeNavi(Context context, float slat, float slon, String sname, float dlat, float dlon, String dname) {
        // Gaode takes each coordinate as its own parameter, e.g. "&slat=31.2&slon=121.5".
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&slat=" + slat + "&slon=" + slon + "&sname=" + sname
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + dname + "&dev=0&t=0";
        open(context, uri, PN_GAODE_MAP);
    }

    public static void openTencentMap(Context context, float slat, float slon, String sname, float dlat, float dlon, String dname) {
        // Tencent takes the names in from/to and "lat,lon" pairs in fromcoord/tocoord.
        String uri = "qqmap://map/routeplan?type=drive&from=" + sname + "&fromcoord=" + slat + "," + slon
                + "&to=" + dname + "&tocoord=" + dlat + "," + dlon + "&referer=" + context.getPackageName();
        open(context, uri, PN_TENCENT_MAP);
    }

    private static void open(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the package keeps other apps that handle the same scheme from being offered.
        intent.setPackage(packageName);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
