/*
 * Stateless helpers: a hex MD5 digest, and four double operations routed through BigDecimal so the
 * decimal values combine exactly before converting back.
 */
package com.meldanix.cst.utils;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要与金额的精确加减乘除。
 */
public class CommonUtils {

    /** 32 位小写十六进制 MD5（UTF-8） */
    public static String md5(String string) {
        // A null input gives "" instead of a digest.
        if (string == null) {
            return "";
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // b & 0xff makes the byte non-negative so each byte prints as exactly two hex
                // digits, e.g. −1 becomes "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static double addBigDimal(double d1, double d2) {
        // BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 + 0.2 gives 0.3
        // rather than 0.30000000000000004.
        return BigDecimal.valueOf(d1).add(BigDecimal.valueOf(d2)).doubleValue();
    }

    public static double subBigDimal(double d1, double d2) {
        return BigDecimal.valueOf(d1).subtract(BigDecimal.valueOf(d2)).doubleValue();
    }

    public static double mulBigDimal(double d1, double d2) {
        return BigDecimal.valueOf(d1).multiply(BigDecimal.valueOf(d2)).doubleValue();
    }

    /** 保留两位小数，四舍五入 */
    public static double divide(double d1, double d2) {
        // The quotient is rounded to two places before conversion, e.g. 10 / 3 gives 3.33 and 2 /
        // 3 gives 0.67; a d2 of 0 throws ArithmeticException.
        return BigDecimal.valueOf(d1).divide(BigDecimal.valueOf(d2), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
