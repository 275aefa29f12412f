/*
 * Delegates to PinyinCityComparator.compareLetters, so contacts and cities sort by one rule.
 */
package com.meldanix.cst.utils;

import com.meldanix.cst.domain.CstAddressBook;

import java.util.Comparator;

/**
 * 联系人按首字母排序，"#" 排在最后；同一字母内按拼音排序。
 */
public class PinyinUserComparator implements Comparator<CstAddressBook> {

    @Override
    public int compare(CstAddressBook o1, CstAddressBook o2) {
        return PinyinCityComparator.compareLetters(o1.getSortLetters(), o1.getZimu(), o2.getSortLetters(), o2.getZimu());
    }
}
