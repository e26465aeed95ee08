/*
 * Builds parameters for two adjust-mode server calls, a group operation and a scene save, from
 * stored preferences plus arguments. Each method starts from the object given by
 * ParamsUtils.getInstance(context).Uid(), adds meshId and MESH_PLACE_ID read through SpUtil and
 * its own fields, and logs the result. It then hands the object to the matching NetLogic method.
 * Whichever of rqSuccess or rqFailure NetRequest invokes is relayed unchanged to the caller's
 * ConfigureInterface as onSuccess or onFail, with the raw result string left for the caller to
 * parse.
 */
package com.example.alinkforoffice.ui.utils;

import android.content.Context;
import android.util.Log;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.ui.ConfigureInterface;
import com.example.alinkforoffice.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlAdjustUtils {
    //灵动组Id获取接口
    public static void getAdjustSetGroup(Context context, String meshName, String gname, int groupId, String operation, String bltFlag, final ConfigureInterface callback) {
        // When no meshId is stored, this falls back to "11223344", while NetLogic falls back to an
        // empty string, so the two paths can send different meshIds if nothing was saved.
        String meshId = SpUtil.getString(context, "meshId", "11223344");
        // Falls back to 0 when no place id has been stored.
        int pid = SpUtil.getInt(context, "MESH_PLACE_ID", 0);
        AlinkApp.GLog(">>>>>>pid>>>>>>" + pid);
        JSONObject params = ParamsUtils.getInstance(context).Uid();
        try {
            params.put("gname", gname);
            params.put("groupId", groupId);
            params.put("meshId", meshId);
            params.put("operation", operation);
            params.put("bltFlag", bltFlag);
            params.put("pid", pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("wjkadjust2", ">>>>>>>>>>>>>>params>>>>>>>>" + params);
        NetLogic.adjustSetGroup(context, params, new NetRequest.DataCallBack() {
            @Override
            public void rqSuccess(String result) {
                Log.e("wjkadjust2", ">>>>>>>>>>>>>>rqSuccess>>>>>>>>" + result);
                // The result is passed through as the unparsed response string.
                callback.onSuccess(result);
            }

            @Override
            public void rqFailure(final String e) {
                Log.e("wjkadjust2", ">>>>>>>>>>>>>>rqFailure>>>>>>>>" + e);
                callback.onFail(e);
            }
        });
    }

    //灵动场景ID获取接口
    public static void getAdjustSaveScene(Context context, String meshName, final int sceneId, String sname, String bltFlag,
                                          JSONArray lightList, JSONArray groupList, final ConfigureInterface callback) {
        // Uses the same stored-value fallbacks as getAdjustSetGroup: meshId "11223344" and pid 0.
        String meshId = SpUtil.getString(context, "meshId", "11223344");
        int pid = SpUtil.getInt(context, "MESH_PLACE_ID", 0);
        JSONObject params = ParamsUtils.getInstance(context).Uid();
        try {
            params.put("meshId", meshId);
            params.put("sceneId", sceneId);
            params.put("sname", sname);
            params.put("bltFlag", bltFlag);
            params.put("pid", pid);
            // Both lists go in as nested JSON arrays, unlike NetLogic.updateLightXY, which sends
            // its light list as one string value.
            params.put("lightList", lightList);
            params.put("groupList", groupList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("wjkadjust4", ">>>>>>>>>>>>>>params>>>>>>>>" + params);
        NetLogic.adjustSaveScene(context, params, new NetRequest.DataCallBack() {
            @Override
            public void rqSuccess(String result) {
                Log.e("wjkadjust4", ">>>>>>>>>>>>>>rqSuccess>>>>>>>>" + result);
                callback.onSuccess(result);
            }

            @Override
            public void rqFailure(String e) {
                Log.e("wjkadjust4", ">>>>>>>>>>>>>>rqFailure>>>>>>>>" + e);
                callback.onFail(e);
            }
        });
    }
}
