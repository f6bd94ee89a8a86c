/*
 * Stores and reads single values in one private SharedPreferences file, choosing the typed put or
 * get from the runtime class of the value or default passed in. setParam writes with apply, so a
 * read that follows in the same process sees the new value from memory.
 */
package com.quavaren.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取，类型由传入值决定
 */
public class ShareUtil {

    private static final String FILE_NAME = "share_data";

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            // A null value removes the key.
            editor.remove(key);
        } else {
            // Any other type, such as a Double, is stored as its toString text and reads back as a
            // String.
            editor.putString(key, object.toString());
        }
        // apply updates memory at once and writes to disk in the background without reporting
        // failure.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof String) {
            // The default's type picks the getter; a key stored as another type throws
            // ClassCastException, for example reading an Integer key with a String default.
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null or other-typed default falls back to the raw stored value of whatever type, or to
        // the default when the key is absent.
        Object value = sp.getAll().get(key);
        return value != null ? value : defaultObject;
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
