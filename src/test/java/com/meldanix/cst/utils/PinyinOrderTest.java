/*
 * Builds city entities the way a city list would, taking each index letter from the first
 * character of CharacterParser's pinyin. It then sorts them with PinyinCityComparator and compares
 * the order as one string. The plain Application named in @Config keeps the app's own application
 * class from starting.
 */
package com.meldanix.cst.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meldanix.cst.domain.CityEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** City list order: pinyin initials A-Z, same initial by full pinyin, names without a Latin initial ("#") last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinyinOrderTest {

    @Test
    public void citiesSortByPinyinWithHashLast() {
        List<CityEntity> cities = new ArrayList<>();
        // Three names start with s (shu, si, su) to test the tie-break on full pinyin, and the
        // digit-initial name tests the # rule.
        for (String name : new String[]{"1号开发区", "泗阳县", "宿迁", "北京", "沭阳县"}) {
            String pinyin = CharacterParser.getInstance().getSelling(name);
            String letter = pinyin.substring(0, 1).toUpperCase();
            // 1haokaifaqu starts with 1, which fails [A-Z], so that city gets #.
            cities.add(new CityEntity(null, null, name, null, null, null, null, null, null, null,
                    letter.matches("[A-Z]") ? letter : "#", pinyin));
        }
        Collections.sort(cities, new PinyinCityComparator());

        List<String> names = new ArrayList<>();
        for (CityEntity city : cities) {
            names.add(city.getArea_name() + ":" + city.getZimu());
        }
        assertEquals("[北京:beijing, 沭阳县:shuyangxian, 泗阳县:siyangxian, 宿迁:suqian, 1号开发区:1haokaifaqu]",
                names.toString());
    }
}
