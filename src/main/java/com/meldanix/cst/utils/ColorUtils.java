/*
 * Each call builds a new random colour string from one shared Random.
 */
package com.meldanix.cst.utils;

import java.util.Random;

/**
 * 头像底色：随机的中等深浅颜色 "#RRGGBB"。
 */
public class ColorUtils {

    private static final Random RANDOM = new Random();

    /**
     * Each channel is 0x30 plus 0..0x9F, i.e. 0x30–0xCF. E.g. draws 16, 100 and 159 give
     * "#4094CF".
     */
    public static String getRandomColorCode() {
        return String.format("#%02X%02X%02X", 0x30 + RANDOM.nextInt(0xA0),
                0x30 + RANDOM.nextInt(0xA0), 0x30 + RANDOM.nextInt(0xA0));
    }
}
