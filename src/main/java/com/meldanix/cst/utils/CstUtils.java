/*
 * Static helpers for the app: little-endian int and byte conversion, reading the app's version and
 * the login and agreement flags from stored preferences, host matching for the web bridge, default
 * location values, logout clearing, screen metrics, date formatting, MD5 hex digests, finding a
 * local IPv4 address, and checks on phone and ID number formats. Each method stands alone and
 * keeps no state of its own; the login, location and logout helpers share the preference keys in
 * PreferencesUtils.
 */
package com.meldanix.cst.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meldanix.cst.Constant;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * 一些工具方法
 * 
 */
public class CstUtils {

	/**
	 * byte转int（低位在前）
	 * 
	 * @param res
	 * @return
	 */
	public static int bytesToInt(byte[] res) {
		// Needs at least four bytes. Because & binds tighter than |, each shifted byte is masked
		// on its own, which drops the sign extension of negative bytes; {0x01, 0x02, 0x00, 0x00}
		// gives 0x0201 = 513.
		int targets = (res[0] & 0xff) | (res[1] << 8) & 0xff00 | (res[2] << 16) & 0xff0000
				| (res[3] << 24) & 0xff000000;
		return targets;
	}

	/**
	 * int to byte（低位在前）
	 * 
	 * @param t
	 * @return
	 */
	public static byte[] intToByte(int t) {
		// Inverse of bytesToInt: 513 gives {0x01, 0x02, 0x00, 0x00}. The 0xFF mask keeps only the
		// low byte after each arithmetic shift, so -1 gives four 0xFF bytes.
		byte test[] = new byte[4];
		test[0] = (byte) (t & 0X000000FF);
		t = t >> 8;
		test[1] = (byte) (t & 0X000000FF);
		t = t >> 8;
		test[2] = (byte) (t & 0X000000FF);
		t = t >> 8;
		test[3] = (byte) (t & 0X000000FF);
		return test;
	}

	/**
	 * 获得当前的版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVerCode(Context context) {
		// Stays -1 when the package lookup throws, so callers can tell a failed lookup from a real
		// version code.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(Constant.PACKAGEINFO, 0).versionCode;
		} catch (Exception e) {
			CstLogUtil.cstLog("", e.getMessage());
		}
		return verCode;
	}

	/**
	 * 获得当前版本名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getVerName(Context context) {
		// Stays "" when the lookup throws.
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(Constant.PACKAGEINFO, 0).versionName;
		} catch (Exception e) {
			CstLogUtil.cstLog("", e.getMessage());
		}
		return verName;
	}

	/***
	 * 判断用户是否登录了
	 * 
	 * @param con
	 * @return
	 */
	public static boolean isLogin(Context con) {
		// A user counts as logged in only when the stored uid is non-empty; clearPrefrence blanks
		// it, which makes this false again.
		if (PreferencesUtils.getStringPreference(con, PreferencesUtils.CST_UID, "") != null) {
			if (StringUtils.isNotEmpty(PreferencesUtils.getStringPreference(con, PreferencesUtils.CST_UID, ""))) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/***
	 * 判断是否同意了用户协议
	 * 
	 * @param con
	 * @return
	 */
	public static boolean isAgreeXy(Context con) {
		return PreferencesUtils.getBooleanPreference(con, PreferencesUtils.CST_SHOWAgreement, false);
	}

	/***
	 * 两个网址是否同一主机：网页桥只把登录信息交给本页面打开时所在主机的网页
	 * 
	 * @param url
	 * @param startUrl
	 * @return
	 */
	public static boolean isSameHost(String url, String startUrl) {
		if (url == null || startUrl == null) {
			return false;
		}
		// A URL with no host yields null and returns false; hosts that differ only in letter case
		// count as the same.
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(startUrl).getHost());
	}
	
	/***
	 * 定位城市
	 * @param con
	 * @return
	 */
	public static String cityPreference(Context con){
		// The stored city is returned only when it equals the default county name; any other
		// stored value yields the default.
		if(StringUtils.equalsIgnoreCase(PreferencesUtils.getStringPreference(PreferencesUtils.CST_CITY), "泗阳县")){
			return PreferencesUtils.getStringPreference(con, PreferencesUtils.CST_CITY, "泗阳县");
		}else{
			return "泗阳县";
		}
		
	}
	/***
	 * 定位城市纬度
	 * @param con
	 * @return
	 */
	public static String latitudePreference(Context con){
		// The stored latitude is used only while the stored city equals the default county name;
		// otherwise the default latitude is returned.
		if(StringUtils.equalsIgnoreCase(PreferencesUtils.getStringPreference(PreferencesUtils.CST_CITY), "泗阳县")){
			return PreferencesUtils.getStringPreference(con, PreferencesUtils.CST_LATITUDE, "33.72007");
		}else{
			return "33.72007";
		}
	}
	/***
	 * 定位城市经度
	 * @param con
	 * @return
	 */
	public static String longitudePreference(Context con){
		// Same rule as the latitude: the stored longitude is used only under the default county
		// name.
		if(StringUtils.equalsIgnoreCase(PreferencesUtils.getStringPreference(PreferencesUtils.CST_CITY), "泗阳县")){
			return PreferencesUtils.getStringPreference(con, PreferencesUtils.CST_LONGITUDE, "118.688096");
		}else{
			return "118.688096";
		}
	}
	

	/**
	 * 退出登录,清除缓存
	 */
	public static void clearPrefrence(Context ctx) {
		// clear userid
		PreferencesUtils.setStringPreferences(ctx, PreferencesUtils.CST_UID, "");
		// clear tel
		PreferencesUtils.setStringPreferences(ctx, PreferencesUtils.CST_PHONE, "");
		// clear pwd
		PreferencesUtils.setStringPreferences(ctx, PreferencesUtils.CST_PWD, "");
		//clear guide
		PreferencesUtils.setBooleanPreferences(ctx, PreferencesUtils.CST_GUIDE,false);
		// Blanks the remaining per-user values; the agreement flag read by isAgreeXy is left
		// untouched.
		PreferencesUtils.setStringPreferences(ctx, PreferencesUtils.CST_TJRSHOPURL, "");
		PreferencesUtils.setStringPreferences(ctx, PreferencesUtils.CST_SIGNPARAM, "");
		PreferencesUtils.setStringPreferences(ctx, PreferencesUtils.CST_MUSICKG, "");
		PreferencesUtils.setStringPreferences(ctx, PreferencesUtils.CST_RZ_IDCARD, "");
		PreferencesUtils.setStringPreferences(ctx, PreferencesUtils.CST_PICURL, "");
		PreferencesUtils.setStringPreferences(ctx, PreferencesUtils.CST_RZ_REAL_NAME, "");
		PreferencesUtils.setStringPreferences(ctx, PreferencesUtils.CST_RZ_ADDRESS, "");
	}

	/**
	 * 屏幕宽度
	 * 
	 * @return
	 */
	public static int getScreenWidth(Context c) {
		WindowManager wm = (WindowManager) c.getSystemService(c.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	public static int getScreenHeight(Context c) {
		WindowManager wm = (WindowManager) c.getSystemService(c.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		return height;
	}

	public static int getScreenHeghtWithResource(Context c) {
		DisplayMetrics metrics = c.getResources().getDisplayMetrics();
		int displayHeight = metrics.heightPixels;
		return displayHeight;
	}

	/***
	 * 获得状态栏高度
	 * 
	 * @return
	 */
	public static int getStatusBarHeight(Context c) {
		int result = 0;
		// Looks up the platform's status bar dimension by name; if no such resource exists the id
		// is 0 and the height stays 0.
		int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = c.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static String getWeek(String dateStr) {
		if (StringUtils.isEmpty(dateStr)) {
			return "";
		}
		String weekDay = "周";
		// Expects "yyyy-MM-dd"; if parsing fails the calendar keeps the current time, so the
		// result is today's weekday, not an error.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(dateStr));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Calendar numbers days from 1 for Sunday to 7 for Saturday, so 1 gives 周日 and 4 gives 周三.
		if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
			weekDay = "周" + "日";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
			weekDay = weekDay + "一";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
			weekDay = weekDay + "二";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
			weekDay = weekDay + "三";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
			weekDay = weekDay + "四";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
			weekDay = weekDay + "五";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
			weekDay = weekDay + "六";
		}
		return weekDay;
	}

	public static String getMMdd(String time) {
		if (StringUtils.isEmpty(time)) {
			return "";
		}
		// Input must be "yyyy-MM-dd HH:mm:ss"; only month and day are kept, and a parse failure
		// returns "".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat overDataFormat = null;
		String result = "";
		try {
			Date day = format.parse(time);
			overDataFormat = new SimpleDateFormat("MM-dd");
			result = overDataFormat.format(day);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String longToString(long currentTime, String formatType) throws ParseException {
		// currentTime is in seconds, not milliseconds; see longToDate.
		Date date = longToDate(currentTime, formatType); // long类型转成Date类型
		String strTime = dateToString(date, formatType); // date类型转成String
		return strTime;
	}

	public static Date longToDate(long currentTime, String formatType) throws ParseException {
		// Seconds are turned into milliseconds. Formatting and parsing back with formatType drops
		// every field the pattern lacks, so "yyyy-MM-dd" returns midnight of that day.
		Date dateOld = new Date(currentTime * 1000); // 根据long类型的秒数声明一个date类型的时间
		String sDateTime = dateToString(dateOld, formatType); // 把date类型的时间转换为string
		Date date = stringToDate(sDateTime, formatType); // 把String类型转换为Date 类型
		return date;
	}

	public static String dateToString(Date data, String formatType) {
		return new SimpleDateFormat(formatType).format(data);
	}

	public static Date stringToDate(String strTime, String formatType) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat(formatType);
		Date date = null;
		date = formatter.parse(strTime);
		return date;
		}

	/**
	 * MD5摘要
	 * 
	 * @param val
	 * @return
	 */
	public static String MD5(String val) {
		if (TextUtils.isEmpty(val)) {
			return "";
		}
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest of non-ASCII text depends
			// on it.
			byte[] m = md5.digest(val.getBytes());
			String s = "";
			for (int i = 0; i < m.length; i++) {
				String tempStr = Integer.toHexString(0xFF & m[i]);
				// Bytes below 0x10 give one hex digit and are padded, so 0x0a becomes "0a" and the
				// result is always 32 lowercase hex characters.
				if (tempStr.length() == 1) {
					tempStr = "0" + tempStr;
				}
				s += tempStr;
			}
			return s;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取当前的ip
	 * 
	 * @return
	 */
	public static String getLocalHostIp() {
		try {
			// Returns the first non-loopback IPv4 address found, prefixed with "IPV4:"; "" when
			// there is none or enumeration throws.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return "IPV4:" + inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			CstLogUtil.cstLog("CstUtils", "获取本地ip地址失败");
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isTelPhoneNumber(String number) {
		// Requires exactly 11 characters: a leading 1, one character from the bracket class, then
		// nine digits.
		return (null != number && 11 == number.length()) ? Pattern.compile("^1[3|4|5|6|7|8][0-9]\\d{8}$")
				.matcher(number).matches() : false;
	}

	/**
	 * 验证身份证
	 * 
	 * @param number
	 * @return
	 */
	public static boolean isLegalId(String number) {
		// number must not be null. Upper-casing lets a trailing x pass; only the shape is checked
		// (15 digits, or 17 digits plus a digit or X), with no check digit.
		String strTemp = number.toUpperCase();
		String regEx = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
		boolean t = strTemp.matches(regEx);
		return t;
	}

	public static String backZeroForNull(String val) {
		// Null or empty becomes "0.00" so callers can show it as an amount.
		if (StringUtils.isEmpty(val)) {
			return "0.00";
		} else {
			return val;
		}
	}

}
