/*
 * Mutable record of a scanned Bluetooth device with its signal strength, state, type and the time
 * it was seen.
 */
package com.example.alinkforoffice.ui.obj;

import android.bluetooth.BluetoothDevice;

public class DeviceRecord {
    public DeviceRecord(BluetoothDevice device_, int rssi_, int state_, int type_){
        device = device_;
        rssi = rssi_;
        state = state_;
        type  = type_;
        // Integer division truncates to whole seconds, e.g. 5,999 ms gives 5; the long result is
        // boxed into the Long field.
        last_scanned = System.currentTimeMillis()/1000;
    }
    public BluetoothDevice device;
    public int rssi;
    public int state;
    public int type;
    public Long last_scanned;  // in seconds
}
