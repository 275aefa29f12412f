/*
 * One lazily created, synchronized instance wraps an ICU Transliterator chain: Han to Latin, Latin
 * to ASCII to drop tone marks, then lowercase. getSelling removes the spaces between syllables.
 */
package com.meldanix.cst.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写、不带声调、无空格），非汉字原样保留；如 "泗阳县" → "siyangxian"。
 */
public class CharacterParser {

    private static CharacterParser instance;

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSelling(String chs) {
        return transliterator.transliterate(chs).replace(" ", "");
    }
}
