/*
 * Runs CityUtil under Robolectric on the app's real assets, so every expected code and count here
 * depends on the contents of those asset files.
 */
package com.quavero.util;

import android.content.Context;

import com.quavero.model.response.RespCityList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * CityUtil over the real assets (provice.json, city2.json, area.json).
 */
@RunWith(RobolectricTestRunner.class)
public class CityUtilTest {

    @Test
    public void codeOfEachLevelIsFoundByNameEitherWayRound() {
        Context c = RuntimeEnvironment.getApplication();
        // The last argument picks the level: 0 province, 1 city, 2 district. A name may be shorter
        // than the stored one, as 广东 is, or longer, as 深圳市南山区 is, and still match.
        assertEquals("440000", CityUtil.getCodeId(c, "广东", 0));
        assertEquals("430000", CityUtil.getCodeId(c, "湖南省", 0));
        assertEquals("440100", CityUtil.getCodeId(c, "广州市", 1));
        assertEquals("440300", CityUtil.getCodeId(c, "深圳市南山区", 1));
        assertEquals("440106", CityUtil.getCodeId(c, "天河区", 2));
        assertEquals("140106", CityUtil.getCodeId(c, "迎泽", 2));
        // A name not found at the chosen level, or level 3, gives an empty string, not null.
        assertEquals("", CityUtil.getCodeId(c, "北京市", 1));
        assertEquals("", CityUtil.getCodeId(c, "天河区", 3));
    }

    @Test
    public void cityListIsReadFromTheCityAsset() {
        RespCityList cities = CityUtil.getCityList(RuntimeEnvironment.getApplication());
        assertEquals("0000", cities.nameValuePairs.code);
        List<RespCityList.Values> list = cities.nameValuePairs.data.nameValuePairs.list.values;
        assertEquals(4, list.size());
        assertEquals("广州市", list.get(0).nameValuePairs.areaName);
        assertEquals("440100", list.get(0).nameValuePairs.id);
        assertEquals("1", list.get(0).nameValuePairs.levelType);
    }
}
