/*
 * Records new light coordinates in preferences for whichever set of mesh devices is selected and
 * builds a matching AdjustLight entry per device. The scope comes from HomeActivity's static
 * flags, checked in order: group_all takes every device, isPlace takes devices whose address
 * appears in the given groups' lights, home_flag takes devices in HomeActivity.group_id, and
 * otherwise only BleUtil.lmac is used. Within each scope onOff picks one of three write patterns
 * on keys built as meshId plus "x", "y", "xoff" or "yoff" plus the device address.
 * HomeActivity.is_saveXY is set once all writes finish without an exception.
 */
package com.example.alinkforoffice.ui.utils;

import android.content.Context;

import com.example.alinkforoffice.HomeActivity;
import com.example.alinkforoffice.meshlib.DeviceBean;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.ui.obj.AdjustGroup;
import com.example.alinkforoffice.ui.obj.AdjustLight;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateData {
    public static boolean isDownNum = false;

    /**
     * Synchronized on the class, so two calls never interleave their preference writes. onOff 50
     * stores "50" under both off keys. onOff 55 stores "55" there and reads back the saved x/y.
     * Any other value stores "55" in the off keys and saves real_x/real_y. Example: onOff 1 with
     * 30/70 saves x "30" and y "70", and a later call with 55 builds an AdjustLight of "30","70".
     */
    public synchronized static void SaveLightData(Context context, int real_x, int real_y, int onOff, List<AdjustGroup> groupList) {
        // Every key below starts with this mesh id, so values saved under one mesh are not seen
        // under another; with none stored a fixed default is used.
        String meshId = SpUtil.getString(context, "meshId", "11223344");

        // The getBtAddrStr value of each device here is the per-device part of every key written
        // below.
        List<DeviceBean> deviceBeanList = MeshService.getInstance().API_get_list();

        // Gets one entry per written device, holding its address and the x/y strings used for it.
        List<AdjustLight> AdjustLight = new ArrayList<>();

        // Any exception, such as a null device list or groupList, stops the remaining writes
        // silently and leaves is_saveXY unchanged.
        try {
            if (HomeActivity.group_all) {
                // Value 50 fixes the AdjustLight at "50","50" and leaves the stored x/y untouched.
                if (onOff == 50) {
                    for (int i = 0; i < deviceBeanList.size(); i++) {
                        SpUtil.putString(context, meshId + "xoff" + deviceBeanList.get(i).getBtAddrStr(), "" + onOff);
                        SpUtil.putString(context, meshId + "yoff" + deviceBeanList.get(i).getBtAddrStr(), "" + onOff);
                        AdjustLight aLight = new AdjustLight(deviceBeanList.get(i).getBtAddrStr(), "50", "50");
                        AdjustLight.add(aLight);
                    }
                } else if (onOff == 55) {
                    for (int i = 0; i < deviceBeanList.size(); i++) {
                        SpUtil.putString(context, meshId + "xoff" + deviceBeanList.get(i).getBtAddrStr(), "" + onOff);
                        SpUtil.putString(context, meshId + "yoff" + deviceBeanList.get(i).getBtAddrStr(), "" + onOff);
                        // Reads coordinates saved by an earlier call with another onOff value;
                        // "-1" comes back when a device has none.
                        String temX = SpUtil.getString(context, meshId + "x" + deviceBeanList.get(i).getBtAddrStr(), "-1");
                        String temY = SpUtil.getString(context, meshId + "y" + deviceBeanList.get(i).getBtAddrStr(), "-1");
                        AdjustLight aLight = new AdjustLight(deviceBeanList.get(i).getBtAddrStr(), "" + temX, "" + temY);
                        AdjustLight.add(aLight);
                    }
                } else {
                    for (int i = 0; i < deviceBeanList.size(); i++) {
                        // Any onOff other than 50 or 55 resets both off keys to "55" and
                        // overwrites x/y, so a later 55 call restores these coordinates.
                        SpUtil.putString(context, meshId + "xoff" + deviceBeanList.get(i).getBtAddrStr(), "55");
                        SpUtil.putString(context, meshId + "yoff" + deviceBeanList.get(i).getBtAddrStr(), "55");
                        SpUtil.putString(context, meshId + "x" + deviceBeanList.get(i).getBtAddrStr(), "" + real_x);
                        SpUtil.putString(context, meshId + "y" + deviceBeanList.get(i).getBtAddrStr(), "" + real_y);
                        AdjustLight aLight = new AdjustLight(deviceBeanList.get(i).getBtAddrStr(), "" + real_x, "" + real_y);
                        AdjustLight.add(aLight);
                    }
                }
            } else if (HomeActivity.isPlace) {
                // Flattens the lights of every passed group; groupList must not be null on this
                // path.
                List<AdjustLight> aLights = new ArrayList<>();
                for (int i = 0; i < groupList.size(); i++) {
                    aLights.addAll(groupList.get(i).getLightLists());
                }
                if (onOff == 50) {
                    for (int i = 0; i < deviceBeanList.size(); i++) {
                        // Devices are matched to lights by address; a device whose address appears
                        // in k lights is written k times and gets k AdjustLight entries.
                        for (int j = 0; j < aLights.size(); j++) {
                            if (!deviceBeanList.get(i).getBtAddrStr().equals(aLights.get(j).getLmac())) {
                                continue;
                            }
                            SpUtil.putString(context, meshId + "xoff" + deviceBeanList.get(i).getBtAddrStr(), "" + onOff);
                            SpUtil.putString(context, meshId + "yoff" + deviceBeanList.get(i).getBtAddrStr(), "" + onOff);
                            AdjustLight aLight = new AdjustLight(deviceBeanList.get(i).getBtAddrStr(), "50", "50");
                            AdjustLight.add(aLight);
                        }
                    }
                } else if (onOff == 55) {
                    // Same address match as above, restoring each matched device's saved x/y.
                    for (int i = 0; i < deviceBeanList.size(); i++) {
                        for (int j = 0; j < aLights.size(); j++) {
                            if (!deviceBeanList.get(i).getBtAddrStr().equals(aLights.get(j).getLmac())) {
                                continue;
                            }
                            SpUtil.putString(context, meshId + "xoff" + deviceBeanList.get(i).getBtAddrStr(), "" + onOff);
                            SpUtil.putString(context, meshId + "yoff" + deviceBeanList.get(i).getBtAddrStr(), "" + onOff);
                            String temX = SpUtil.getString(context, meshId + "x" + deviceBeanList.get(i).getBtAddrStr(), "-1");
                            String temY = SpUtil.getString(context, meshId + "y" + deviceBeanList.get(i).getBtAddrStr(), "-1");
                            AdjustLight aLight = new AdjustLight(deviceBeanList.get(i).getBtAddrStr(), "" + temX, "" + temY);
                            AdjustLight.add(aLight);
                        }
                    }
                } else {
                    // Same address match; each matched device gets real_x/real_y saved and both
                    // off keys set to "55".
                    for (int i = 0; i < deviceBeanList.size(); i++) {
                        for (int j = 0; j < aLights.size(); j++) {
                            if (!deviceBeanList.get(i).getBtAddrStr().equals(aLights.get(j).getLmac())) {
                                continue;
                            }
                            SpUtil.putString(context, meshId + "xoff" + deviceBeanList.get(i).getBtAddrStr(), "55");
                            SpUtil.putString(context, meshId + "yoff" + deviceBeanList.get(i).getBtAddrStr(), "55");
                            SpUtil.putString(context, meshId + "x" + deviceBeanList.get(i).getBtAddrStr(), "" + real_x);
                            SpUtil.putString(context, meshId + "y" + deviceBeanList.get(i).getBtAddrStr(), "" + real_y);
                            AdjustLight aLight = new AdjustLight(deviceBeanList.get(i).getBtAddrStr(), "" + real_x, "" + real_y);
                            AdjustLight.add(aLight);
                        }
                    }
                }
            } else {
                // home_flag narrows to devices whose groupId equals HomeActivity.group_id; devices
                // of other groups keep their stored values.
                if (HomeActivity.home_flag) {
                    if (onOff == 50) {
                        for (int i = 0; i < deviceBeanList.size(); i++) {
                            if (deviceBeanList.get(i).groupId != HomeActivity.group_id) {
                                continue;
                            }
                            SpUtil.putString(context, meshId + "xoff" + deviceBeanList.get(i).getBtAddrStr(), "" + onOff);
                            SpUtil.putString(context, meshId + "yoff" + deviceBeanList.get(i).getBtAddrStr(), "" + onOff);
                            AdjustLight aLight = new AdjustLight(deviceBeanList.get(i).getBtAddrStr(), "50", "50");
                            AdjustLight.add(aLight);
                        }
                    } else if (onOff == 55) {
                        for (int i = 0; i < deviceBeanList.size(); i++) {
                            if (deviceBeanList.get(i).groupId != HomeActivity.group_id) {
                                continue;
                            }
                            SpUtil.putString(context, meshId + "xoff" + deviceBeanList.get(i).getBtAddrStr(), "" + onOff);
                            SpUtil.putString(context, meshId + "yoff" + deviceBeanList.get(i).getBtAddrStr(), "" + onOff);
                            String temX = SpUtil.getString(context, meshId + "x" + deviceBeanList.get(i).getBtAddrStr(), "-1");
                            String temY = SpUtil.getString(context, meshId + "y" + deviceBeanList.get(i).getBtAddrStr(), "-1");
                            AdjustLight aLight = new AdjustLight(deviceBeanList.get(i).getBtAddrStr(), "" + temX, "" + temY);
                            AdjustLight.add(aLight);
                        }
                    } else {
                        for (int i = 0; i < deviceBeanList.size(); i++) {
                            if (deviceBeanList.get(i).groupId != HomeActivity.group_id) {
                                continue;
                            }
                            SpUtil.putString(context, meshId + "xoff" + deviceBeanList.get(i).getBtAddrStr(), "55");
                            SpUtil.putString(context, meshId + "yoff" + deviceBeanList.get(i).getBtAddrStr(), "55");
                            SpUtil.putString(context, meshId + "x" + deviceBeanList.get(i).getBtAddrStr(), "" + real_x);
                            SpUtil.putString(context, meshId + "y" + deviceBeanList.get(i).getBtAddrStr(), "" + real_y);
                            AdjustLight aLight = new AdjustLight(deviceBeanList.get(i).getBtAddrStr(), "" + real_x, "" + real_y);
                            AdjustLight.add(aLight);
                        }
                    }
                } else {
                    // With no group scope only the single address in BleUtil.lmac is written,
                    // using the same three onOff patterns.
                    if (onOff == 50) {
                        SpUtil.putString(context, meshId + "xoff" + BleUtil.lmac, "" + onOff);
                        SpUtil.putString(context, meshId + "yoff" + BleUtil.lmac, "" + onOff);
                        AdjustLight aLight = new AdjustLight(BleUtil.lmac, "50", "50");
                        AdjustLight.add(aLight);
                    } else if (onOff == 55) {
                        SpUtil.putString(context, meshId + "xoff" + BleUtil.lmac, "" + onOff);
                        SpUtil.putString(context, meshId + "yoff" + BleUtil.lmac, "" + onOff);
                        String temX = SpUtil.getString(context, meshId + "x" + BleUtil.lmac, "-1");
                        String temY = SpUtil.getString(context, meshId + "y" + BleUtil.lmac, "-1");
                        AdjustLight aLight = new AdjustLight(BleUtil.lmac, "" + temX, "" + temY);
                        AdjustLight.add(aLight);
                    } else {
                        SpUtil.putString(context, meshId + "xoff" + BleUtil.lmac, "55");
                        SpUtil.putString(context, meshId + "yoff" + BleUtil.lmac, "55");
                        SpUtil.putString(context, meshId + "x" + BleUtil.lmac, "" + real_x);
                        SpUtil.putString(context, meshId + "y" + BleUtil.lmac, "" + real_y);
                        AdjustLight aLight = new AdjustLight(BleUtil.lmac, "" + real_x, "" + real_y);
                        AdjustLight.add(aLight);
                    }
                }
            }
            // Set only when no exception interrupted the writes above.
            HomeActivity.is_saveXY = true;
        } catch (Exception e) {

        }
    }
}
