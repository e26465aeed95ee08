/*
 * Static wrappers over the app's server endpoints, each posting a JSON object through
 * NetRequest.startRequest with POST_ENCRYPTION and passing the caller's DataCallBack straight
 * through. The place and light methods start from ParamsUtils.Uid() and add meshId read through
 * SpUtil before their own fields; meshId is an empty string when none is stored. sendDataToZWGC
 * works differently: it parses a ready-made JSON string, posts it through VolleyUtils and reports
 * the outcome as a toast.
 */
package com.example.alinkforoffice.ui.utils;

import android.content.Context;
import android.util.Log;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.utils.SpUtil;
import com.example.alinkforoffice.zwgc.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NetLogic {
    //灵动添加组
    public static void adjustSetGroup(Context context, JSONObject params, NetRequest.DataCallBack callBack) {
        NetRequest.startRequest(context, NetRequest.RequestType.POST_ENCRYPTION,
                "/adjust/groupOperation.json", params, callBack);
    }

    //灵动保存场景
    public static void adjustSaveScene(Context context, JSONObject params, NetRequest.DataCallBack callBack) {
        NetRequest.startRequest(context, NetRequest.RequestType.POST_ENCRYPTION,
                "/adjust/saveScene.json", params, callBack);
    }

    //上传用户本地绘制的灯的坐标及平面图编号
    public static void updateLightXY(Context context, String lightList, NetRequest.DataCallBack callBack) {
        JSONObject params = ParamsUtils.getInstance(context).Uid();
        String meshId = SpUtil.getString(context, "meshId", "");
        AlinkApp.FLog(">>>>>meshID>>>>" + meshId);
        try {
            params.put("meshId", meshId);
            // lightList is stored as a single string value, so the server receives text rather
            // than a nested JSON array.
            params.put("lightList", lightList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parameters are serialized with Gson only for this log line; the JSONObject itself is
        // what gets posted.
        AlinkApp.HLog(">>>>>>>params>>>>>>>" + GsonUtils.toJson(params));
        NetRequest.startRequest(context, NetRequest.RequestType.POST_ENCRYPTION,
                "/adjust/accessNetUploadLightXY.json", params, callBack);
    }

    //创建区域
    public static void CreatePlace(Context context, String pname, NetRequest.DataCallBack callBack) {
        JSONObject params = ParamsUtils.getInstance(context).Uid();
        String meshId = SpUtil.getString(context, "meshId", "");
        try {
            params.put("meshId", meshId);
            params.put("pname", pname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequest.startRequest(context, NetRequest.RequestType.POST_ENCRYPTION,
                "/place/create.json", params, callBack);
    }

    //删除区域/place/delete
    public static void DeletePlace(Context context, int pid, NetRequest.DataCallBack callBack) {
        JSONObject params = ParamsUtils.getInstance(context).Uid();
        String meshId = SpUtil.getString(context, "meshId", "");
        try {
            params.put("meshId", meshId);
            params.put("pid", pid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequest.startRequest(context, NetRequest.RequestType.POST_ENCRYPTION,
                "/place/delete.json", params, callBack);
    }

    //重命名场所/place/rename
    public static void RenamePlace(Context context, int pid, String pname, NetRequest.DataCallBack callBack) {
        JSONObject params = ParamsUtils.getInstance(context).Uid();
        String meshId = SpUtil.getString(context, "meshId", "");
        try {
            params.put("meshId", meshId);
            params.put("pid", pid);
            params.put("pname", pname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequest.startRequest(context, NetRequest.RequestType.POST_ENCRYPTION,
                "/place/rename.json", params, callBack);
    }

    //移动组/adjust/moveGroup
    public static void MoveGroup(Context context, String gname, String groupId, int pid, int placeId, NetRequest.DataCallBack callBack) {
        JSONObject params = ParamsUtils.getInstance(context).Uid();
        String meshId = SpUtil.getString(context, "meshId", "");
        try {
            params.put("gname", gname);
            // The single groupId string is sent under the key "groupList".
            params.put("groupList", groupId);
            params.put("meshId", meshId);
            params.put("pid", "");
            params.put("placeId", placeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequest.startRequest(context, NetRequest.RequestType.POST_ENCRYPTION,
                "/adjust/moveGroup.json", params, callBack);
    }

    //上传当前点击的组的灯的坐标信息
    public static void sendDataToZWGC(Context context, String item, NetRequest.DataCallBack callBack) {
        JSONObject params = null;
        try {
            // The item string must already be a complete JSON object; no Uid or meshId fields are
            // added.
            params = new JSONObject(item);
        } catch (JSONException e) {
            e.printStackTrace();
            // On invalid JSON, nothing is sent and the caller gets no notice beyond the stack
            // trace.
            return;
        }
        Log.e("wjkzwgc", "params>>>>>>>>>>>>>" + params);
        // Goes through VolleyUtils rather than NetRequest; the system property zwgc.upload.url overrides the URL.
        VolleyUtils.zwgcUploadData(context, System.getProperty("zwgc.upload.url", "http://upload.example/central-console/uploadDataFromPlant"), params, new VolleyUtils.HttpResponseCallback() {

            @Override
            public void onSuccess(String jsonData) {
                Log.e("wjk", "rqSuccess>>>>>volley>>>>>>>>" + jsonData);
                // Success is reported to the user only as a toast meaning "upload succeeded".
                AlinkApp.showToast("上传成功");
            }

            @Override
            public void onFailure(String error) {
                // The error text is logged and the user sees a toast meaning "upload failed".
                Log.e("wjk", "rqSuccess>>>>>volley>>>>>>>>" + error);
                AlinkApp.showToast("上传失败");
            }
        });
    }
}
