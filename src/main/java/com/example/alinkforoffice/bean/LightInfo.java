/*
 * Holds one light's identity, mesh address and on/off state as plain fields with getters and
 * setters. The adapter treats status 0 as unlit and 1 as lit, matches lighttype by substring to
 * pick an icon, and copies the first four bytes of vAddr as the light's address. getvAddr and
 * setvAddr pass the array itself, so writes through it change this object.
 */
package com.example.alinkforoffice.bean;

/**
 * 灯的信息
 */
public class LightInfo {
    /**
     * Starts at 0, so a new light shows as unlit until set.
     */
    private byte status=0;
    public  byte x=0;
    public  byte y=0;
    private String lighttype;
    private byte[] vAddr;
    private String lightName;
    private String macid;
    private String meshName;
    private String groupid;

    public LightInfo() {
    }

    public LightInfo(String mac) {
        this.macid = mac;
    }

    public byte getstatus() {
        return status;
    }

    public String getLighttype() {
        return lighttype;
    }

    public void setLighttype(String lighttype) {
        this.lighttype = lighttype;
    }

    public void setstatus(byte status) {
        this.status = status;
    }

    public byte[] getvAddr() {
        return vAddr;
    }

    public void setvAddr(byte[] vAddr) {
        this.vAddr = vAddr;
    }

    public String getLightName() {
        return lightName;
    }

    public void setLightName(String lightName) {
        this.lightName = lightName;
    }

    public void setMeshName(String meshName) {

        this.meshName = meshName;

    }

    public String getMacid() {
        return macid;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
