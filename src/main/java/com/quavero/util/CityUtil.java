/*
 * Maps a region name to its code using JSON files bundled in the app assets, one per
 * administrative level. getCodeId picks the file by level, parses it into RespCityList and scans
 * the entries; getCityList returns the parsed city file itself. Read failures are printed, then an
 * empty id or null is returned.
 */
package com.quavero.util;

import android.content.Context;

import cn.qqtheme.framework.util.ConvertUtils;

import com.quavaren.net.JsonHelper;
import com.quavero.model.response.RespCityList;

import java.io.IOException;
import java.util.List;

/**
 * 地址编码根据城市名，获取城市编号
 */
public class CityUtil {
    /**
     * Level 0 reads provinces, 1 cities, 2 districts; any other level leaves json as the empty
     * string.
     */
    public static String getCodeId(Context context, String areaName,int level) {
        String id = "";
        try {
            String json="";
            switch (level){
                case 0:
                    json = ConvertUtils.toString(context.getAssets().open("provice.json")); //省
                    break;
                case 1:
                    json = ConvertUtils.toString(context.getAssets().open("city2.json")); //市
                    break;
                case 2:
                    json = ConvertUtils.toString(context.getAssets().open("area.json")); //区
                    break;
            }
            RespCityList data = JsonHelper.getObjFromJson(json, RespCityList.class);
            if (data != null) {
                List<RespCityList.Values> list = data.nameValuePairs.data.nameValuePairs.list.values;
                // There is no break, so when several entries match the last one wins; with no
                // match id stays empty.
                for (int i = 0; i < list.size(); i++) {
                    // Containment is checked both ways, so "Guangzhou City" matches an entry
                    // "Guangzhou" and the reverse; a null areaName throws NullPointerException.
                    if (areaName.contains(list.get(i).nameValuePairs.areaName) || list.get(i).nameValuePairs.areaName.contains(areaName)) { //其中有一个 完全包括另外一个
                        id = list.get(i).nameValuePairs.id;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
        return id;
    }

    public  static RespCityList getCityList(Context context) {
        RespCityList data =null;
        try {
            String json = ConvertUtils.toString(context.getAssets().open("city2.json")); //市
             data = JsonHelper.getObjFromJson(json, RespCityList.class);
        } catch (IOException e) {
            e.printStackTrace();

        }
        return data;
    }

}
