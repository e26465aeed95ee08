/*
 * Builds the uid/token parameter object for requests, reading both values from stored preferences
 * through a singleton that keeps the first Context it is given.
 */
package com.example.alinkforoffice.ui.utils;

import android.content.Context;

import com.example.alinkforoffice.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsUtils {
    private static ParamsUtils paramsUtils = null;
    private Context context;

    private ParamsUtils(Context context) {
        this.context = context;
    }

    public static ParamsUtils getInstance(Context context) {
        if (paramsUtils == null) {
            paramsUtils = new ParamsUtils(context);
        }
        return paramsUtils;
    }

    /**
     * Missing stored values become empty strings, so the returned object always holds both keys.
     */
    public JSONObject Uid() {
        JSONObject pramsMap = new JSONObject();
        try {
            String uid = SpUtil.getString(context, "user_id", "");
            String token = SpUtil.getString(context, "user_token", "");
            pramsMap.put("uid", uid);
            pramsMap.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pramsMap;
    }
}
