/*
 * Static Gson wrappers that turn JSON into objects or ArrayLists and objects into JSON, all
 * sharing one Gson instance.
 */
package com.quavaren.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavaren.utils.LogUtil;

import java.util.ArrayList;

/**
 * Gson解析工具，字段名与Java字段一致
 */
public class JsonHelper {

    private static final Gson GSON = new Gson();

    /**
     * 解析失败返回null
     */
    public static <T> T getObjFromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getJsonFromObj(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * 解析失败返回空列表
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        try {
            // TypeToken.getParameterized builds ArrayList of clazz at runtime, so the elements
            // come back as clazz instances rather than as generic maps.
            ArrayList<T> list = GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
            // Gson returns null for empty input, and that case falls through to the empty list
            // just like a parse error.
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            LogUtil.w("JsonHelper", e.toString());
        }
        return new ArrayList<>();
    }
}
