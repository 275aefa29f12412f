/*
 * Null-tolerant string helpers in which null counts as empty.
 */
package com.meldanix.cst.utils;

/**
 * 字符串判空、比较与替换；null 按空串处理。
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** 能否按数字读出（Float.valueOf 可解析）；null 与空串不是数字 */
    public static boolean isNumber(String str) {
        if (isEmpty(str)) {
            return false;
        }
        try {
            // Float.valueOf also accepts surrounding whitespace, "NaN", "Infinity", hex forms and
            // a trailing f or d, so all of these count as numbers.
            Float.valueOf(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean equals(String str1, String str2) {
        // Two nulls are equal, and null never equals a non-null string.
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
    }

    /** 把 text 中所有的 search 换成 replacement；任一为空时原样返回 */
    public static String replace(String text, String search, String replacement) {
        // An empty search is skipped because String.replace would otherwise put replacement
        // between every character.
        if (isEmpty(text) || isEmpty(search) || replacement == null) {
            return text;
        }
        return text.replace(search, replacement);
    }

    /** 返回非 null 的字符串：null 变为 "" */
    public static String backNotEempty(String str) {
        return str == null ? "" : str;
    }
}
