/*
 * Orders by sort letter with "#" always last, then by pinyin for equal letters.
 */
package com.meldanix.cst.utils;

import com.meldanix.cst.domain.CityEntity;

import java.util.Comparator;

/**
 * 城市按首字母排序，"#" 排在最后；同一字母内按拼音排序。
 */
public class PinyinCityComparator implements Comparator<CityEntity> {

    @Override
    public int compare(CityEntity o1, CityEntity o2) {
        return compareLetters(o1.getSortLetters(), o1.getZimu(), o2.getSortLetters(), o2.getZimu());
    }

    /**
     * Static and package-visible so PinyinUserComparator shares exactly this order.
     */
    static int compareLetters(String letters1, String pinyin1, String letters2, String pinyin2) {
        // The "#" group goes last whatever the other letter is; e.g. "#" vs "Z" returns 1 and "Z"
        // vs "#" returns −1.
        boolean other1 = "#".equals(letters1);
        boolean other2 = "#".equals(letters2);
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        // Both strings pass through StringUtils.backNotEempty, then compare in plain String order
        // by char code, so case matters; pinyin breaks ties.
        int byLetter = StringUtils.backNotEempty(letters1).compareTo(StringUtils.backNotEempty(letters2));
        if (byLetter != 0) {
            return byLetter;
        }
        return StringUtils.backNotEempty(pinyin1).compareTo(StringUtils.backNotEempty(pinyin2));
    }
}
