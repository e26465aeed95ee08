/*
 * Holds one mesh device: name, MAC string, connection state, virtual address, round-trip time,
 * firmware version, group and product ids, and 20 bytes of user data. Lists of these beans sort by
 * MAC string through compareTo.
 */
package com.example.alinkforoffice.meshlib;

public class DeviceBean implements Comparable<DeviceBean> {
    /*
     * 设备名字
     */
    String deviceName;
    /*
     * MAC地址的字符串格式，便于显示
     */
    String btAddrStr;
    /*
     * 连接状态
     */
    boolean state;
    /*
     * Virtual address
     */
    byte[] vAddr;
    /*
     * Round-trip time
     */
    long rtt;
    /*
     * Firmware version
     */
    public String ver;
    /*
     * Group ID
     */
    public int groupId;
    /*
     * Product id
     */
    public byte product_id;

    public byte[] user_defined_info;

    /**
     * Defaults are: not connected, rtt 0, group and product 0, and a zeroed 20-byte user buffer.
     * Name, MAC string, version and vAddr stay null until set.
     */
    public DeviceBean() {
        state = false;
        rtt = 0;
        groupId = 0;
        product_id = 0;
        user_defined_info = new byte[20];
    }

    public byte[] getvAddr() {
        return vAddr;
    }

    public void setvAddr(byte[] vAddr) {
        this.vAddr = vAddr;
    }

    public void setRtt(long rtt) {
        this.rtt = rtt;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getBtAddrStr() {
        return btAddrStr;
    }

    public void setBtAddrStr(String btAddrStr) {
        this.btAddrStr = btAddrStr;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    // 按MAC地址字符串排序
    @Override
    public int compareTo(DeviceBean another) {
        // Case-sensitive string order. Both beans need a non-null btAddrStr, or this throws
        // NullPointerException.
        return (getBtAddrStr()).compareTo(another.getBtAddrStr());
    }
}
