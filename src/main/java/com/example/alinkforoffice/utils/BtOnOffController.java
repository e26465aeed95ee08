/*
 * Power-cycles the Bluetooth adapter and then runs a caller's job, by chaining three delayed posts
 * on the supplied Handler. The adapter is disabled, then enabled, then the job's work() runs, all
 * on the handler's thread.
 */
package com.example.alinkforoffice.utils;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.util.Log;

public class BtOnOffController {
    private BluetoothAdapter mBtAdapter;
    private Handler mHandler;

    public BtOnOffController(BluetoothAdapter bluetoothAdapter, Handler handler){
        mBtAdapter = bluetoothAdapter;
        mHandler = handler;
    }

    public interface AfterBtOnOff{
        void work();
    };

    /**
     * Each step is posted only when the one before it runs, so the job starts 1000 + 2*interval ms
     * after the call; with interval 2000 that is 5000 ms. The steps wait fixed times and never
     * check the adapter's actual state.
     */
    public void doAfterBtOnOff(final AfterBtOnOff job, final int interval){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Off Bluetooth
                Log.d("BtOnOffController", "Bluetooth Off");
                mBtAdapter.disable();
                //delay interval
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("BtOnOffController", "Bluetooth on");
                        mBtAdapter.enable();
                        //delay interval
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                job.work();
                                //Let the job carry on
                            }
                        },interval);
                    }
                }, interval);
            }
        },1000);
    }
}
