/*
 * Reads and writes values by key in one private preferences file. Each put goes through commit,
 * which writes to disk before returning. Lists make the round trip through Gson as a JSON array of
 * strings.
 */
package com.example.alinkforoffice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Static access to the SharedPreferences file "config". Lists are stored as JSON text.
 */
public class SpUtil {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    /**
     * The list is stored as a plain string under the same key, so getString on that key returns
     * the JSON text.
     */
    public static void putList(Context context, String key, List<String> list) {
        putString(context, key, new Gson().toJson(list));
    }

    /**
     * Returns null when nothing is stored under key.
     */
    public static List<String> getList(Context context, String key) {
        // The null default separates a missing key from a stored empty list, which comes back as
        // an empty list.
        String json = getString(context, key, null);
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the List<String> element type for Gson.
        return new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }
}
