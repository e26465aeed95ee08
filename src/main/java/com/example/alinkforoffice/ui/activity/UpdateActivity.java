package com.example.alinkforoffice.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.event.OTAEvent;
import com.example.alinkforoffice.meshlib.DeviceBean;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.utils.SpUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Update screen for one light picked in OTADialog (extras DEVICE_NAME, DEVICE_ADDRESS). The
 * project holds no firmware image and no transfer protocol, so the screen only reaches the chosen
 * light over the mesh, waits for its answer and records it as updated.
 */
public class UpdateActivity extends Activity {

    private String address;
    private TextView stateText;
    private boolean sent = false;
    private boolean joined = false;

    /**
     * Handshake: the mesh ping. Every light in the mesh answers with its address and firmware
     * version, and MeshGattServer announces each answer with UPDATE_DEVICE_LIST; the light is done
     * once its answer is in API_get_list().
     */
    private void ping() {
        sent = MeshService.getInstance().API_CMD_ping_all();
        stateText.setText(sent ? R.string.update_waiting : R.string.update_no_mesh);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        address = getIntent().getStringExtra("DEVICE_ADDRESS");
        ((TextView) findViewById(R.id.update_name)).setText(getIntent().getStringExtra("DEVICE_NAME"));
        ((TextView) findViewById(R.id.update_address)).setText(address);
        stateText = (TextView) findViewById(R.id.update_state);
        findViewById(R.id.update_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MeshService.getInstance() == null) {
                    stateText.setText(R.string.update_no_mesh);
                } else if (MeshService.connection_st) {
                    ping();
                } else {
                    // Not connected (the side menu of the network list): join the current network
                    // ("meshId" = id + 4-character password); the ping follows on CONNECTED.
                    String meshId = SpUtil.getString(UpdateActivity.this, "meshId", "11223344");
                    int id = Integer.parseInt(meshId.substring(0, meshId.length() - 4));
                    MeshService.getInstance().API_set_mesh_info(com.example.alinkforoffice.meshlib.BleUtil.int2byte(id),
                            meshId.substring(meshId.length() - 4).getBytes(), (byte) 0x92);
                    MeshService.getInstance().API_join_mesh();
                    joined = true;
                    stateText.setText(R.string.update_waiting);
                }
            }
        });
        IntentFilter filter = new IntentFilter("com.example.bluetooth.le.UPDATE_DEVICE_LIST");
        filter.addAction("com.example.bluetooth.le.LOCAL_GATT_SERVER_CONNECTED");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (joined) {
            MeshService.getInstance().API_exit_mesh();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (joined && !sent && intent.getAction().endsWith("SERVER_CONNECTED")) {
                ping();
                return;
            }
            if (!sent) {
                return;
            }
            for (DeviceBean bean : MeshService.getInstance().API_get_list()) {
                if (address.equalsIgnoreCase(bean.getBtAddrStr())) {
                    List<String> updated = SpUtil.getList(UpdateActivity.this, "UPDATE_DECEIVES");
                    if (updated == null) {
                        updated = new ArrayList<>();
                    }
                    if (!updated.contains(address)) {
                        updated.add(address);
                    }
                    SpUtil.putList(UpdateActivity.this, "UPDATE_DECEIVES", updated);
                    sent = false;
                    EventBus.getDefault().post(new OTAEvent());
                    finish();
                    return;
                }
            }
        }
    };
}
