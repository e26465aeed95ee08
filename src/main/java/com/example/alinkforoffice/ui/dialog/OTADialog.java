/*
 * Scans for Bluetooth LE advertisements, keeps the devices whose scan record matches a fixed byte
 * pattern in a list, and opens UpdateActivity for the device the user taps. onCreate sizes the
 * window, registers with EventBus, turns the adapter on if needed and then runs the init steps,
 * the last of which starts the scan; dismissal unregisters and stops the scan. Results flow from
 * mLeScanCallback through isMouseletDevice into addDevice, which grows mDevices, the list shared
 * with OTALightAdapter. Posted OTAEvent objects only redraw the list.
 */
package com.example.alinkforoffice.ui.dialog;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.event.OTAEvent;
import com.example.alinkforoffice.meshlib.BleUtil;
import com.example.alinkforoffice.ui.activity.UpdateActivity;
import com.example.alinkforoffice.ui.adapter.OTALightAdapter;
import com.example.alinkforoffice.ui.obj.DeviceRecord;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OTADialog extends Dialog{
    private Context context;
    private RelativeLayout ota_whole_bg;
    private TextView ota_title;
    private ImageView ota_title_line;
    private SwipeMenuListView ota_list;
    private ImageView ota_bottom_line;
    private LinearLayout ota_button_bg;
    private TextView button_cancel;

    public OTADialog(Context context){
        super(context, R.style.Theme_showdialog);
        this.context = context;

    }

    private List<DeviceRecord> mDevices;
    private OTALightAdapter adapter;
    private BluetoothAdapter ble_adapter;
    /**
     * 设备扫描状态控制
     */
    private boolean mScanning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ota);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Window is fixed at 1012 by 950, both passed through get1920WScale, and centred.
        lp.width= AlinkApp.get1920WScale(1012);
        lp.height = AlinkApp.get1920WScale(950);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        // The unregister here pairs with the register call below, and stopping the scan on dismiss
        // keeps the callback from adding devices to a list that is no longer shown.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("lyq","dismiss");
                EventBus.getDefault().unregister(OTADialog.this);
                scanLeDevice(false);
            }
        });
        EventBus.getDefault().register(this);
        BluetoothManager ble_manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        ble_adapter = ble_manager.getAdapter();
        // enable() returns before Bluetooth is on. When it was off, the scanLeDevice call in
        // initData can still see it disabled, and tries the scan again a second later.
        if (!ble_adapter.isEnabled())
        ble_adapter.enable();
        // Order matters: views are found before they are laid out, initData creates the adapter
        // that initClick attaches its item listener to, and initData also starts the scan.
        initView();
        initLayout();
        initData();
        initClick();
    }

    private void initView(){
        ota_whole_bg = (RelativeLayout) findViewById(R.id.ota_whole_bg);
        ota_title = (TextView) findViewById(R.id.ota_title);
        ota_title_line = (ImageView) findViewById(R.id.ota_title_line);
        ota_list = (SwipeMenuListView) findViewById(R.id.ota_list);
        ota_bottom_line = (ImageView) findViewById(R.id.ota_bottom_line);
        ota_button_bg = (LinearLayout) findViewById(R.id.ota_button_bg);
        button_cancel = (TextView) findViewById(R.id.button_cancel);
    }
    private void initLayout(){
        // Builds a vertical stack: the title 45 from the top, a rule 3 high placed 35 below it,
        // the list filling the space between that rule and the bottom rule, and the bottom rule
        // resting on a button bar 97 high aligned to the bottom; the rules, list and bar are all
        // 1012 wide, matching the window.
        RelativeLayout.LayoutParams ota_title_param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        ota_title_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ota_title_param.topMargin = AlinkApp.get1920WScale(45);
        ota_title.setLayoutParams(ota_title_param);
        ota_title.setTextSize(AlinkApp.get1920ScaleTextSize(40));


        RelativeLayout.LayoutParams ota_title_line_param = new RelativeLayout.LayoutParams(
                AlinkApp.get1920WScale(1012), AlinkApp.get1920WScale(3));
        ota_title_line_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ota_title_line_param.addRule(RelativeLayout.BELOW, R.id.ota_title);
        ota_title_line_param.topMargin = AlinkApp.get1920WScale(35);
        ota_title_line.setLayoutParams(ota_title_line_param);


        RelativeLayout.LayoutParams ota_list_param = new RelativeLayout.LayoutParams(
                AlinkApp.get1920WScale(1012),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        ota_list_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ota_list_param.addRule(RelativeLayout.BELOW, R.id.ota_title_line);
        ota_list_param.addRule(RelativeLayout.ABOVE, R.id.ota_bottom_line);
        ota_list.setLayoutParams(ota_list_param);

        RelativeLayout.LayoutParams ota_bottom_line_param = new RelativeLayout.LayoutParams(
                AlinkApp.get1920WScale(1012), AlinkApp.get1920WScale(3));
        ota_bottom_line_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ota_bottom_line_param.addRule(RelativeLayout.ABOVE, R.id.ota_button_bg);
        ota_bottom_line.setLayoutParams(ota_bottom_line_param);


        RelativeLayout.LayoutParams ota_button_bg_param = new RelativeLayout.LayoutParams(
                AlinkApp.get1920WScale(1012), AlinkApp.get1920WScale(97));
        ota_button_bg_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ota_button_bg_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ota_button_bg.setLayoutParams(ota_button_bg_param);
        button_cancel.setTextSize(AlinkApp.get1920ScaleTextSize(32));

    }

    private void initData(){
        // The same list object is handed to the adapter, so devices added in addDevice show up
        // once notifyDataSetChanged runs.
        mDevices = new ArrayList<>();
        adapter = new OTALightAdapter(context,mDevices);
        ota_list.setAdapter(adapter);
        scanLeDevice(true);
    }

    private void initClick(){
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        adapter.setItemClick(new OTALightAdapter.ItemClick() {
            @Override
            public void itemClick(int position) {
                // Scanning stops before the update screen opens, and both extras carry the device
                // address. Any exception, for instance from a position outside mDevices, is
                // dropped, so the tap then only stops the scan.
                scanLeDevice(false);
                try {
                    Intent intent = new Intent(context, UpdateActivity.class);
                    intent.putExtra("DEVICE_NAME", mDevices.get(position).device.getAddress());
                    intent.putExtra("DEVICE_ADDRESS", mDevices.get(position).device.getAddress());
                    context.startActivity(intent);
                } catch (Exception t) {
                }
            }
        });
    }


    /**
     * While the adapter is off, this requests enabling, and a scan asked for is tried again a second
     * later while the dialog shows. mScanning is left unchanged.
     */
    private void scanLeDevice(boolean enable) {
        if(!ble_adapter.isEnabled()){
            ble_adapter.enable();
            if (enable) {
                ota_list.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) scanLeDevice(true);
                    }
                }, 1000);
            }
        }else {
            if (enable) {
                // mScanning records only the last start or stop request that reached the adapter.
                mScanning = true;
                ble_adapter.startLeScan(mLeScanCallback);
            } else {
                mScanning = false;
                ble_adapter.stopLeScan(mLeScanCallback);
            }
            // Runs only when the adapter was already on and a start or stop request was actually
            // issued.
            invalidateOptionsMenu();
        }
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // A type of 0 means the record did not match and the device is ignored; matches are
            // added with state 0.
            String addr = device.getAddress();
            int type = isMouseletDevice(addr, scanRecord);
            if(type != 0){
                addDevice(device, rssi, 0, type);
            }
        }
    };

    /**
     * Devices are matched with BluetoothDevice.equals, which compares addresses. A repeat sighting
     * only refreshes rssi and last_scanned (seconds since the epoch) without notifying the
     * adapter, so only a newly found device redraws the list. The lock on mDevices serializes
     * concurrent callers of this method.
     */
    public void addDevice(BluetoothDevice device, int rssi, int state, int type){
        boolean deviceFound = false;
        synchronized (mDevices) {
            for (DeviceRecord rec : mDevices) {
                if (rec.device.equals(device)) {
                    deviceFound = true;
                    rec.rssi = rssi;
                    rec.last_scanned = System.currentTimeMillis()/1000;
                    break;
                }
            }
            if (!deviceFound) {
                mDevices.add(new DeviceRecord(device, rssi, state, type));
                adapter.setlightList(mDevices);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 从广播数据中识别设备类型，返回0表示不是目标设备
     */
    private int isMouseletDevice(String addr, byte[] search)
    {
        // Looks for four consecutive signed bytes -1, -1, then -64 or -63, then -1, with index i
        // on the -64/-63 byte; starting at 4 and stopping while i+2 is still inside the array
        // keeps i-2 and i+2 in range. The byte after the pattern decides: 9 returns 1 at any
        // position, 14 returns 2 only when i is 11. Example: -1 -1 at indices 9 and 10, -64 at 11,
        // -1 at 12 and 14 at 13 gives 2; the same bytes one index later match nothing and the
        // search goes on. Records of six bytes or fewer return 0.
        int mouseType = 1;
        int i;
        byte[] addr_raw = new byte[7];
        int[] addr_array = new int[3];
        BleUtil.getBtAddr(addr, addr_raw);
        addr_array[0] = addr_raw[3] & 0xFF;
        addr_array[1] = addr_raw[4] & 0xFF;
        addr_array[2] = addr_raw[5] & 0xFF;
        for (i=4; i+2<search.length; i++) {
            if ((-64 == search[i] || -63 == search[i]) && -1 == search[i+1]
                    && -1 == search[i-1] && -1 == search[i-2])
            {
                if(9 == search[i+2]){
                    return mouseType;
                }else if(14 == search[i+2]){
                    if(i == 11){
                        return 2;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * EventBus calls this by its method name on the main thread for each posted OTAEvent while the
     * dialog is registered; it only redraws the list from mDevices.
     */
    public void onEventMainThread(OTAEvent otaEvent){
        adapter.notifyDataSetChanged();
    }
}
