/*
 * Builds the timeline's scene list from JSON stored in shared preferences under a fixed key, or
 * falls back to twenty generated default scenes when nothing usable is stored.
 */
package com.example.alinkforoffice.timeline.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.bean.SceneBean;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TimeLineUtils {

    public static List<SceneBean> getSceneList(Context context) {
        List<SceneBean> sceneBean_list = new ArrayList<>();
        String data = SpUtil.getString(context, "SCENE_SERVICE_SP_DATA", "");
        // An empty or malformed stored string takes the default path, so this branch never returns
        // an empty list.
        if ((TextUtils.isEmpty(data)) || (!GsonUtils.isGoodJson(data))) {
            for (int i = 0; i < 20; i++) {
                // Defaults use the scene label plus a 1-based number and a 0-based index; indices
                // 0 to 3 get a third argument of 1, and the other sixteen get 0.
                if (i < 4) {
                    sceneBean_list.add(new SceneBean(context.getString(R.string.ble_scene) + (i + 1), i, 1));
                } else {
                    sceneBean_list.add(new SceneBean(context.getString(R.string.ble_scene) + (i + 1), i, 0));
                }

            }
        } else {
            try {
                // The anonymous TypeToken subclass keeps the generic element type so the JSON is
                // read as a list of SceneBean.
                List<SceneBean> scenelists = GsonUtils.loadAs(data, new TypeToken<List<SceneBean>>() {
                }.getType());
                if (scenelists != null && scenelists.size() > 0) {
                    sceneBean_list.addAll(scenelists);
                    Log.e("wjkscene", ">>>>>>>>sceneBean>>>>>>>>>" + GsonUtils.toJson(sceneBean_list));
                } else {
                    for (int i = 0; i < 20; i++) {
                        if (i < 4) {
                            sceneBean_list.add(new SceneBean(context.getString(R.string.ble_scene) + (i + 1), i, 1));
                        } else {
                            sceneBean_list.add(new SceneBean(context.getString(R.string.ble_scene) + (i + 1), i, 0));
                        }
                    }
                }

            } catch (Exception e) {
                // A failure is only printed, and the method returns the list as it stands, which
                // is empty when loadAs itself threw.
                e.printStackTrace();
            }
        }
        return sceneBean_list;
    }
}
