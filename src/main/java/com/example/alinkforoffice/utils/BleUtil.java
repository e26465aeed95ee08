package com.example.alinkforoffice.utils;

import android.graphics.Color;

import com.example.alinkforoffice.meshlib.MeshService;

/**
 * Light commands. Each is a user-data frame sent through MeshService:
 * 03 dst[4] channel own_vAddr[4] opcode args. A light answers on the same channel with
 * 03 dst[4] channel src[4] opcode fields, so a MeshCallback gets data[0..3] = sender vAddr and
 * data[4] = opcode. Grid values: x 0..20, y 0..19; 50,50 turns a light off and 55,55 on again.
 */
public class BleUtil {

    public static byte[] broadcastAddr = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
    /** Target of single-light commands; callers copy the selected light's vAddr into it. */
    public static byte[] vAddr = new byte[4];
    /** MAC of the selected light. */
    public static String lmac = "";
    /** Colour of each x step of an RGB light (hue around the circle); filled by initColorMap. */
    public static int[] colorMap = new int[21];

    // ch 0x20: 70 x y
    public static void API_CMD_set_single_light_xy(byte[] dst, int x, int y) {
        send(dst, 0x20, 0x70, x, y);
    }

    // ch 0x21, to all lights: 72 group x y; lights in that group apply x y
    public static void API_CMD_set_group_light_xy(byte group, int x, int y) {
        send(broadcastAddr, 0x21, 0x72, group, x, y);
    }

    // ch 0x22: D5 group; the light joins the group (0 = no group)
    public static void API_CMD_set_group(byte[] dst, byte group) {
        send(dst, 0x22, 0xD5, group);
    }

    // ch 0x23: D6 group; lights in that group go back to group 0
    public static void API_CMD_unset_group(byte[] dst, byte group) {
        send(dst, 0x23, 0xD6, group);
    }

    // ch 0x24: D7; answer src[4] D7 00*7 group (group at data[12])
    public static void API_CMD_get_group_id(byte[] dst) {
        send(dst, 0x24, 0xD7);
    }

    // ch 0x25: E1 scene; the light stores its current x y as scene (1-based)
    public static void API_CMD_set_scene(byte[] dst, byte scene) {
        send(dst, 0x25, 0xE1, scene);
    }

    // ch 0x26: E2 scene; the light forgets the scene
    public static void API_CMD_unset_scene(byte[] dst, byte scene) {
        send(dst, 0x26, 0xE2, scene);
    }

    // ch 0x27: E3 scene; the light goes to the stored scene
    public static void API_CMD_scene_play(byte[] dst, byte scene) {
        send(dst, 0x27, 0xE3, scene);
    }

    // ch 0x28: 71; answer src[4] 71 x y (50 50 while off)
    public static void get_light_status(byte[] dst) {
        send(dst, 0x28, 0x71);
    }

    // ch 0x29: 77; moving lights answer src[4] 77 x_lo x_hi y (horizontal, vertical angle)
    public static void API_CMD_STATUS_MOVE(byte[] dst) {
        send(dst, 0x29, 0x77);
    }

    // ch 0x2A, to all lights: 76 scene; moving lights store their current angle as angle scene (1-based)
    public static void API_CMD_MOVE_ANGLE_IN(int scene) {
        send(broadcastAddr, 0x2A, 0x76, scene);
    }

    public static void initColorMap() {
        for (int i = 0; i < colorMap.length; i++) {
            colorMap[i] = Color.HSVToColor(new float[]{i * 360f / colorMap.length, 1f, 1f});
        }
    }

    public static String bytesToHexString(byte[] src) {
        return com.example.alinkforoffice.meshlib.BleUtil.bytesToHexString(src);
    }

    public static boolean compareVAddr(byte[] addr1, byte[] addr2) {
        return com.example.alinkforoffice.meshlib.BleUtil.compareVAddr(addr1, addr2);
    }

    public static byte[] int2byte(int res) {
        return com.example.alinkforoffice.meshlib.BleUtil.int2byte(res);
    }

    private static void send(byte[] dst, int channel, int... data) {
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            bytes[i] = (byte) data[i];
        }
        if (MeshService.getInstance() != null) {
            MeshService.getInstance().API_send_user_defined_data(dst, (byte) channel, bytes);
        }
    }
}
