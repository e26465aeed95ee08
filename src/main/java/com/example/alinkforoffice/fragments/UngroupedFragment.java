/*
 * Shows the mesh nodes whose group id is 0 as a swipeable list, built from MeshService's node list
 * plus light names stored through FileSpUtils under the current mesh name. User actions run
 * through the handler: message 3 starts a timed scan dialog, 1 opens a rename dialog, 4 runs a BLE
 * scan for discoverable nodes and 5 closes the scan dialog. Broadcasts, EventBus events, renames
 * and deletes end in update_list followed by adapter.setData and a divider toggle. The static
 * adv_state flag and AdvEvent posts tell other components when scanning or advertising starts and
 * stops. update_list also writes the first ungrouped node's virtual address into
 * GroupedFragment.vAddr.
 */
package com.example.alinkforoffice.fragments;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.adapter.MySwipeAdapter;
import com.example.alinkforoffice.bean.LightInfo;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.event.AdvEvent;
import com.example.alinkforoffice.event.GroupAddEvent;
import com.example.alinkforoffice.event.UnGroupedEvent;
import com.example.alinkforoffice.event.UpDateListEvent;
import com.example.alinkforoffice.event.UpdateScanListEvent;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.ui.dialog.ProjectDialog;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UngroupedFragment extends Fragment {

    private SwipeMenuListView lv;
    private ImageView img;
    private View line;
    /**
     * Static, so the last list built by any instance stays visible to other classes and across
     * view recreation; update_list clears and refills this same object rather than replacing it.
     */
    public static List<LightInfo> mList_show_ungroup = new ArrayList<LightInfo>();
    private List<LightInfo> mList_stored = new ArrayList<LightInfo>();
    private ProjectDialog stopScanDialog;
    private BluetoothAdapter mBluetoothAdapter;
    private ListView lv_other;
    private MyAdapter other_adapter;
    /**
     * Static flag set true when a scan starts and false when it ends or is stopped; each change is
     * followed, sometimes after a delay, by an AdvEvent post so listeners can read the new value.
     */
    public static boolean adv_state = false;
    /**
     * animStart and animStop check this for null and do nothing while it is null.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Bound to the looper of the thread that constructs the fragment; click listeners post to it
     * from short-lived background threads, so the dialogs below are built on that looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 carries a string; the other messages arrive with obj null, which the
            // cast passes through.
            String obj = (String) msg.obj;
            // Row index captured when the rename item was tapped. It is read against the list when
            // the rename dialog is built.
            final int pos = msg.arg1;
            switch (msg.what) {
                // Rename: reuses the mesh-login layout with the second field hidden. macid and
                // type are read here, so the confirm listener acts on this row even if the list is
                // rebuilt before it is tapped.
                case 1:
                    final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_login_mesh, null);
                    final EditText et_txt = (EditText) view.findViewById(R.id.et_mesh_login_password);
                    EditText et_txt_again = (EditText) view.findViewById(R.id.et_mesh_login_repassword);
                    et_txt_again.setVisibility(View.GONE);
                    TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
                    et_txt.setHint("请输入设备名");
                    et_txt.setInputType(InputType.TYPE_CLASS_TEXT);
                    tv_title.setText("设备重命名");
                    final String macid = mList_show_ungroup.get(pos).getMacid();
                    final String type = mList_show_ungroup.get(pos).getLighttype();
                    // While focused, the hint is parked in the view's tag and cleared; on losing
                    // focus it is restored from the tag, so this relies on focus being gained
                    // before it is lost.
                    et_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            EditText _v = (EditText) v;
                            if (!hasFocus) {
                                _v.setHint(_v.getTag().toString());
                            } else {
                                String hint = _v.getHint().toString();
                                _v.setTag(hint);
                                _v.setHint("");
                            }
                        }
                    });
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                    builder.setView(view);
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final String lightName = et_txt.getText().toString();
                            // An empty name only shows a toast; the dialog is still dismissed
                            // below, so the user has to reopen it.
                            if ("".equals(lightName)) {
                                Toast.makeText(getActivity(), "名称不能为空", Toast.LENGTH_LONG).show();
                            } else {
                                // A null name means no record exists for this mac under meshName,
                                // so a new record is added with an empty third field and the type
                                // taken from the mesh node; otherwise only the stored name is
                                // changed.
                                String name = FileSpUtils.getInstance(getActivity()).getLightName(meshName, macid);
                                if (name == null) {
                                    FileSpUtils.getInstance(getActivity()).addLightInfo(meshName, macid, "", lightName, type);
                                    Log.e("ungroup ", " addLightInfo " + macid + "   " + lightName);
                                } else {
                                    FileSpUtils.getInstance(getActivity()).upDataLightName(meshName, macid, lightName);
                                    Log.e("ungroup ", " upDataLightName " + macid + "   " + lightName);
                                }
                                //刷新UI
                                update_list();
                                // update_list runs first so the new stored name is read back into
                                // the rebuilt list before the adapter receives it.
                                adapter.setData(mList_show_ungroup);

                                // The divider line is shown only while at least one ungrouped node
                                // is listed.
                                if (mList_show_ungroup.size() != 0) {
                                    line.setVisibility(View.VISIBLE);
                                } else {
                                    line.setVisibility(View.GONE);
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;
                // Sent by stopScan after the 20 s timeout; the dialog may already have been closed
                // by its own buttons, hence the isShowing check.
                case 5:
                    if (stopScanDialog.isShowing()) {
                        stopScanDialog.dismiss();
                    }
                    break;
                // Sent from the image click listener on a background thread; lightScan then runs
                // on this handler's looper.
                case 3:
                    lightScan();
                    break;
                // Starts an LE scan and shows a dialog whose list is filled by mLeScanCallback
                // through other_adapter. A new adapter is created each time, so results from an
                // earlier dialog are not carried over.
                case 4:
                    //扫描附近设备
                    scanLeDevice(true);
                    final AlertDialog.Builder other_builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                    View otherView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_scan_other, null);
                    lv_other = (ListView) otherView.findViewById(R.id.lv_scan_other);
                    TextView txt_other_sure = (TextView) otherView.findViewById(R.id.txt_scan_other_sure);

                    other_builder.setView(otherView);
                    other_adapter = new MyAdapter();
                    lv_other.setAdapter(other_adapter);
                    final AlertDialog other_dialog = other_builder.show();
                    other_dialog.show();
                    // Touching outside does nothing; a back-key cancel stops the scan, and the
                    // sure button stops it and starts advertising.
                    other_dialog.setCanceledOnTouchOutside(false);
                    other_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            scanLeDevice(false);
                        }
                    });

                    txt_other_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stops the scan, empties the results, sets adv_state for 2000 ms
                            // (ended by updatelist_runnable2 on mHandler2) and starts the
                            // animation before the dialog closes.
                            scanLeDevice(false);
                            other_adapter.clearDevice();
                            adv_state = true;
                            EventBus.getDefault().post(new AdvEvent());
                            mHandler2.postDelayed(updatelist_runnable2, 2000);
                            other_dialog.dismiss();
                            animStart();
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Posted by lightScan with a 20000 ms delay and removed when the user presses stop; when it
     * fires it clears adv_state, announces it and closes the dialog through message 5.
     */
    private Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            adv_state = false;
            EventBus.getDefault().post(new AdvEvent());
            handler.sendEmptyMessage(5);
        }
    };

    //scan other
    private ScanCallback mLeScanCallback = new ScanCallback() {
        // Called for each advertisement received while the scan from message 4 runs.
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            //only nodes that are still discoverable (not yet in the mesh) are listed
            if (MeshService.getInstance().API_is_in_discoverable(result.getScanRecord().getBytes())) {
                // Only the address string reaches the adapter, which skips repeats, so a node that
                // advertises many times is listed once.
                Log.e("UngroupedFragment", "mLeScanCallback : " + result.getDevice().getAddress());
                Log.e("UngroupedFragment", "mLeScanCallback info : " + result.getDevice().getName() + "  " + result.getDevice().getType());
                other_adapter.addDevice(result.getDevice().getAddress());
            }
        }
    };


    /**
     * Separate handler used only to end the 2000 ms advertising window started from the scan
     * dialog.
     */
    private Handler mHandler2 = new Handler();
    /**
     * Ends the advertising window: clears adv_state, posts AdvEvent and stops the animation.
     */
    Runnable updatelist_runnable2 = new Runnable() {
        @Override
        public void run() {
            adv_state = false;
            EventBus.getDefault().post(new AdvEvent());
            animStop();
        }
    };

    /**
     * The same callback object is passed to start and stop, since the LE scanner matches a stop
     * request to the callback it was started with. mBluetoothAdapter is set in onCreateView, so
     * this needs the view to have been created.
     */
    private void scanLeDevice(boolean enable) {
        if (enable) {
            mBluetoothAdapter.getBluetoothLeScanner().startScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(mLeScanCallback);
        }
    }

    /**
     * Holds distinct device address strings found by the scan from message 4; each row shows the
     * rotate_btn image and one address.
     */
    class MyAdapter extends BaseAdapter {
        private List<String> device_list = new ArrayList<>();

        /**
         * Duplicate check is a linear contains per result; the list view is refreshed even when
         * nothing was added.
         */
        private void addDevice(String id) {
            if (!device_list.contains(id)) {
                device_list.add(id);
            }
            notifyDataSetChanged();
        }

        /**
         * Does not call notifyDataSetChanged; its only caller dismisses the dialog right after.
         */
        private void clearDevice() {
            device_list.clear();
        }

        public MyAdapter() {
        }

        @Override
        public int getCount() {
            return device_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder pattern: a recycled row keeps its ImageView and TextView in its tag,
            // so findViewById runs only when a row is first inflated.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_other_scan, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.img_item_other_scan);
                holder.tv = (TextView) convertView.findViewById(R.id.txt_item_other_scan);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iv.setImageResource(R.drawable.rotate_btn);
            if (device_list.size() > 0) {
                holder.tv.setText(device_list.get(position));
            }
            return convertView;
        }
    }


    /**
     * Marks advertising on, shows a non-cancelable dialog and schedules stopScan after 20000 ms.
     * Stop clears the flag at once but posts AdvEvent only 5000 ms later and removes the pending
     * stopScan. Cancel only closes the dialog, leaving stopScan to end the scan at 20 s.
     */
    private void lightScan() {
        adv_state = true;
        EventBus.getDefault().post(new AdvEvent());
        stopScanDialog = new ProjectDialog(getActivity(), 1, "扫描中......\t灯不再闪烁时，请点击停止");
        stopScanDialog.show();
        stopScanDialog.setTitle("扫描灯具");
        stopScanDialog.setConfirmText("停止");
        stopScanDialog.setCancelText("取消");
        stopScanDialog.setCancelable(false);
        stopScanDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
            @Override
            public void onConfirm() {
                stopScanDialog.dismiss();
                adv_state = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new AdvEvent());
                    }
                }, 5000);
                if (stopScan != null) {
                    handler.removeCallbacks(stopScan);
                }
            }

            @Override
            public void onCancel() {
                stopScanDialog.dismiss();
            }
        });
        handler.postDelayed(stopScan, 20000);
    }

    /**
     * Read once in onCreateView from the FileSpUtils record "mesh" (default empty) and used as the
     * key for every stored-light lookup in this class.
     */
    private String meshName;
    /**
     * Built for this mesh with "0" as its group argument and given mList_show_ungroup after each
     * rebuild.
     */
    private MySwipeAdapter adapter;

    /**
     * meshName is read before initView because initView calls update_list, which needs it.
     * EventBus registration here is undone in onDestroyView, and the activity-level receiver in
     * onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        meshName = FileSpUtils.getInstance(getActivity()).getStrRecordFromSP("mesh", "");
        View view = inflater.inflate(R.layout.fragment_ungrouped, container, false);
        initView(view);
        getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        final BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        return view;
    }

    /**
     * A disconnect rebuilds the list at once. UPDATE_DEVICE_LIST is debounced: each broadcast
     * cancels the pending updatelist_runnable and reschedules it 1000 ms out, so five broadcasts
     * 200 ms apart lead to one run about 1 s after the last.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            //disconnect
            if ("com.example.bluetooth.le.LOCAL_GATT_SERVER_DISCONNECTED".equals(action)) {
                Log.d("unGrouped", "!!!!==== LOCAL_GATT_SERVER_DISCONNECTED.");
                update_list();
                adapter.setData(mList_show_ungroup);
                AddLightFragment.update_add_list();
                if (mList_show_ungroup.size() != 0) {
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.GONE);
                }
            } else if ("com.example.bluetooth.le.UPDATE_DEVICE_LIST".equals(action)) {
                Log.d("unGrouped", "!!!!==== UPDATE_DEVICE_LIST.");
                mHandler.removeCallbacks(updatelist_runnable);
                mHandler.postDelayed(updatelist_runnable, 1000);
            }
        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.LOCAL_GATT_SERVER_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.UPDATE_DEVICE_LIST");

        return intentFilter;
    }

    /**
     * Sizes the scan image to 144 by 144 and sets an 80 top margin, all through
     * PhoneUtils.get1920WScale, then fills the list once from update_list.
     */
    private void initView(View view) {
        PhoneUtils phoneUtils = PhoneUtils.getInstance(getContext());

        img = (ImageView) view.findViewById(R.id.iv_ungroup);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                phoneUtils.get1920WScale(144),
                phoneUtils.get1920WScale(144));
        params.gravity = Gravity.CENTER;
        params.topMargin = phoneUtils.get1920WScale(80);
        img.setLayoutParams(params);

        lv = (SwipeMenuListView) view.findViewById(R.id.lv_ungrouped);
        adapter = new MySwipeAdapter(getActivity(), meshName, "0");
        lv.setAdapter(adapter);
        lv.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        line = view.findViewById(R.id.line);

        //加载数据
        update_list();
        Log.e("UnGrouped", "size: " + mList_show_ungroup.size());
        lv.setVisibility(View.VISIBLE);
        adapter.setData(mList_show_ungroup);
        if (mList_show_ungroup.size() != 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        lv.setAdapter(adapter);

        // Posts message 3 from a new thread; lightScan itself runs on the handler's looper.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                }.start();
            }
        });

        // Three items: delete at index 0, a 3-wide white spacer at index 1 and rename at index 2.
        // onMenuItemClick switches on these indices, so reordering here changes which action runs.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(R.color.right_bg);
                deleteItem.setWidth(180);
                deleteItem.setIcon(R.drawable.delete_conf);
                menu.addMenuItem(deleteItem);

                SwipeMenuItem item = new SwipeMenuItem(getActivity());
                item.setBackground(R.color.tv_white);
                item.setWidth(3);
                menu.addMenuItem(item);

                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                openItem.setBackground(R.color.right_bg);
                openItem.setWidth(180);
                openItem.setIcon(R.drawable.rename_conf);
                menu.addMenuItem(openItem);
            }
        };
        lv.setMenuCreator(creator);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

            }
        });

        // Name and mac are read before the switch; index 1, the spacer, falls through with no
        // action.
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                final String lightName = mList_show_ungroup.get(position).getLightName();
                final String macid = mList_show_ungroup.get(position).getMacid();
                switch (index) {
                    case 0://删除灯具
                        //删除fileprotocol中存储的该灯具所在组的信息
                        MeshService.getInstance().API_CMD_remove_device(mList_show_ungroup.get(position).getvAddr());
                        // The node is removed from the mesh by its vAddr and its stored record is
                        // dropped before the list is rebuilt from MeshService.
                        FileSpUtils.getInstance(getActivity()).deleteLightInfo2(meshName, macid);
                        update_list();
                        adapter.setData(mList_show_ungroup);

                        if (mList_show_ungroup.size() != 0) {
                            line.setVisibility(View.VISIBLE);
                        } else {
                            line.setVisibility(View.GONE);
                        }
                        break;

                    case 2://重命名
                        // The row index travels in arg1 and the name in obj; the handler reads the
                        // row again from mList_show_ungroup by that index.
                        new Thread() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = lightName;
                                msg.arg1 = position;
                                handler.sendMessage(msg);
                            }
                        }.start();
                        break;

                }
                return false;
            }
        });
    }

    /**
     * Same debounce as the broadcast but with a 100 ms delay; since every call cancels and
     * reschedules the shared runnable, the most recent event decides when it runs.
     */
    public void onEventMainThread(UnGroupedEvent e) {
        //在主线程中回调
        mHandler.removeCallbacks(updatelist_runnable);
        mHandler.postDelayed(updatelist_runnable, 100);
    }

    public void onEventMainThread(UpdateScanListEvent e) {
        Log.e("UngroupedFragment", "----------UpdateScanListEvent -------");
    }

    /**
     * Unregistering here pairs with the registration in onCreateView, so events stop reaching the
     * fragment once its views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreateView, using the same activity.
        getActivity().unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * Lists only MeshService nodes with groupId 0. Each name comes from storage under meshName and
     * falls back to the node's address string when it is null or empty; vAddr and ver (stored as
     * light type) come from the node. With no MeshService nodes the list is left empty and
     * GroupedFragment.vAddr is left unchanged.
     */
    private void update_list() {
        //提取存储的未分组灯具
        mList_stored = FileSpUtils.getInstance(getActivity()).getLightInfo(meshName, "0");
        mList_show_ungroup.clear();
        if (MeshService.getInstance().API_get_list().size() >= 1) {
            for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                Log.e("UngroupedFragment", "UNgroup list : " + MeshService.getInstance().API_get_list().get(i).groupId);
                if (MeshService.getInstance().API_get_list().get(i).groupId == 0) {
                    LightInfo lightInfo = new LightInfo();
                    lightInfo.setMacid(MeshService.getInstance().API_get_list().get(i).getBtAddrStr());
                    String name = FileSpUtils.getInstance(getActivity()).getLightName(meshName, MeshService.getInstance().API_get_list().get(i).getBtAddrStr());
                    if (name == null || name.equals("")) {
                        if (MeshService.getInstance().API_get_list().get(i).product_id > 0) {
                            lightInfo.setLightName(MeshService.getInstance().API_get_list().get(i).getBtAddrStr());
                        } else {
                            lightInfo.setLightName(MeshService.getInstance().API_get_list().get(i).getBtAddrStr());
                        }
                    } else {
                        lightInfo.setLightName(name);
                    }
                    lightInfo.setvAddr(MeshService.getInstance().API_get_list().get(i).getvAddr());
                    Log.e("UngroupedFragment", MeshService.getInstance().API_get_list().get(i).ver);
                    lightInfo.setLighttype(MeshService.getInstance().API_get_list().get(i).ver);

                    mList_show_ungroup.add(lightInfo);
                }
            }
            // Exactly 4 bytes are copied: the first listed node's vAddr, or null_vAddr when no
            // node has group 0.
            if(mList_show_ungroup.size()>0){
                System.arraycopy(
                        mList_show_ungroup.get(0).getvAddr(), 0, GroupedFragment.vAddr, 0, 4);
            }else {
                System.arraycopy(
                        GroupedFragment.null_vAddr, 0, GroupedFragment.vAddr, 0, 4);
            }
        }
    }

    /*Handler 用于更新list数据*/
    private Handler mHandler = new Handler();

    /**
     * First copies stored group ids back onto MeshService's nodes: for each node with a stored
     * record, a non-empty numeric group id overwrites groupId, and a non-numeric one is skipped by
     * the empty catch. Then the list is rebuilt, the add-light list refreshed and GroupAddEvent
     * posted. Example: a stored group "2" for a node reporting 0 moves that node out of this list.
     */
    Runnable updatelist_runnable = new Runnable() {
        @Override
        public void run() {

            if (MeshService.getInstance().API_get_list().size() > 0) {
                for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                    if (FileSpUtils.getInstance(getActivity()).compareLightBtAddr(meshName, MeshService.getInstance().API_get_list().get(i).getBtAddrStr())) {
                        String groupid = FileSpUtils.getInstance(getActivity()).getLightGroupIDFromAddr(meshName, MeshService.getInstance().API_get_list().get(i).getBtAddrStr());
                        if (groupid != null && !groupid.equals("")) {
                            try {
                                MeshService.getInstance().API_get_list().get(i).groupId = Integer.parseInt(groupid);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }

            update_list();
            adapter.setData(mList_show_ungroup);
            AddLightFragment.update_add_list();
            EventBus.getDefault().post(new GroupAddEvent());
            if (mList_show_ungroup.size() != 0) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);

            }
        }
    };

    /**
     * Shares the 1000 ms debounce with the UPDATE_DEVICE_LIST broadcast, so events and broadcasts
     * in a burst collapse into one run.
     */
    public void onEventMainThread(UpDateListEvent e) {
        //在主线程中回调
        mHandler.removeCallbacks(updatelist_runnable);
        mHandler.postDelayed(updatelist_runnable, 1000);
        Log.d("unGrouped", "onEventMainThread " + mList_show_ungroup.size());
    }

    /**
     * Rebuilds and refreshes the list without syncing group ids or toggling the divider line.
     */
    Runnable updatelist_runnable1 = new Runnable() {
        @Override
        public void run() {
            update_list();
            adapter.setData(mList_show_ungroup);
        }
    };

    private List<String> list = new ArrayList<String>();

    private void animStart() {
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    private void animStop() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
