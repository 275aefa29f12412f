// Stand-in for the one-key share panel of the share SDK: no share service exists here, so show()
// displays nothing; it records what would have been shared (getLastShown, for tests).
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class OnekeyShare {
    private static volatile Map<String, String> lastShown;

    private final Map<String, String> content = new LinkedHashMap<>();

    /**
     * This method is empty in this stub, whereas in the share SDK it stops authorization from
     * using the platform apps' single sign-on.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String v) {
        content.put("title", v);
    }

    public void setTitleUrl(String v) {
        content.put("titleUrl", v);
    }

    public void setText(String v) {
        content.put("text", v);
    }

    public void setImageUrl(String v) {
        content.put("imageUrl", v);
    }

    public void setUrl(String v) {
        content.put("url", v);
    }

    public void setSite(String v) {
        content.put("site", v);
    }

    public void setSiteUrl(String v) {
        content.put("siteUrl", v);
    }

    public void show(Context context) {
        lastShown = new LinkedHashMap<>(content);
    }

    /** Test hook: what the last show() would have shared (keys title, titleUrl, text, imageUrl, url, site, siteUrl), or null. */
    public static Map<String, String> getLastShown() {
        return lastShown;
    }
}
