/*
 * Classifies text by the first JSON value the tokener reads, so text after that value is not
 * checked.
 */
package com.example.alinkforoffice.ui.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Tells whether a text is a JSON object, a JSON array, or neither.
 */
public class JsonCheck {

    public enum JSON_TYPE {
        JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR
    }

    public static JSON_TYPE getJSONType(String str) {
        try {
            // A plain value such as a quoted string, number or boolean ends as JSON_TYPE_ERROR,
            // the same as a parse error.
            Object value = new JSONTokener(str).nextValue();
            if (value instanceof JSONObject) {
                return JSON_TYPE.JSON_TYPE_OBJECT;
            } else if (value instanceof JSONArray) {
                return JSON_TYPE.JSON_TYPE_ARRAY;
            }
        } catch (JSONException e) {
        }
        return JSON_TYPE.JSON_TYPE_ERROR;
    }
}
