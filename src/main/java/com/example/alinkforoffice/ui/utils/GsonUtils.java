package com.example.alinkforoffice.ui.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * One shared Gson for turning objects into JSON text and back.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * type is usually a TypeToken type, e.g. new TypeToken<List<TimeBean>>(){}.getType().
     */
    public static <T> T loadAs(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T loadAs(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * True when the text parses as strict JSON.
     */
    public static boolean isGoodJson(String json) {
        try {
            gson.getAdapter(JsonElement.class).fromJson(json);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
