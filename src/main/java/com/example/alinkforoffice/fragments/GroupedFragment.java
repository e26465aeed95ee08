/*
 * Shows the lights of one mesh group in a swipeable list, or an add button when the group has
 * none. upDataFrg picks the group: it stores the caller's context and position and reads the group
 * id for that position from FileSpUtils. update_list then filters MeshService's device list by
 * that id into mList_show. The list is rebuilt when the view is created, on UpdataEvent, on two
 * Bluetooth broadcasts, after a light is removed and after a rename. The swipe menu removes a
 * light from the group or renames it through a handler-driven dialog. The static fields share the
 * selected position, group id and default address with other code.
 */
package com.example.alinkforoffice.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.alinkforoffice.ConfigureActivity;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.adapter.MySwipeAdapter;
import com.example.alinkforoffice.bean.LightInfo;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.event.GroupAddEvent;
import com.example.alinkforoffice.event.UnGroupedEvent;
import com.example.alinkforoffice.event.UpdataEvent;
import com.example.alinkforoffice.meshlib.DeviceBean;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupedFragment extends Fragment{

    /**
     * Index of the selected group, set by upDataFrg and passed to AddLightFragment.groupLight when
     * the add button is pressed.
     */
    public static int mposition = 0;

    public static boolean grouped_flag = true;

    /**
     * Group id that update_list compares each device's groupId against; it is also the id stored
     * with a newly renamed light and sent in log lines.
     */
    public static byte mgroup_id = 0;

    /**
     * Four-byte address of the first light in the shown group, or all zeros when the group is
     * empty; update_list rewrites it on every rebuild.
     */
    public static byte[] vAddr = new byte[4];
    public static byte[] null_vAddr = {0x00, 0x00, 0x00, 0x00};

    /**
     * When true, initView shows the list even if it is empty, while onEventMainThread hides both
     * the list and the button.
     */
    public static boolean flag = false;

    private SwipeMenuListView slv;
    private Button bt;
    private LinearLayout ll;
    private List<LightInfo> mList_stored = new ArrayList<>();
    /**
     * Rows currently shown; the swipe menu and the rename handler index into it by adapter
     * position, so it must stay in step with the adapter data.
     */
    private List<LightInfo> mList_show = new ArrayList<>();
    private MySwipeAdapter adapter;
    private FragmentManager manager;
    private Fragment unFragment, gFragment;
    private Context context;
    private String meshName;
    private String id;
    private EditText et_txt;
    private EditText et_gone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Default mesh name from the "mesh" record; upDataFrg can replace it with the caller's
        // value.
        meshName = FileSpUtils.getInstance(getActivity()).getStrRecordFromSP("mesh","");
        //注册EventBus
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_grouped, container, false);

        manager = getFragmentManager();    //获取fragment管理者
        // Sibling fragments are looked up by tag; gFragment ("yes") is the one hidden when the add
        // screen opens.
        unFragment = manager.findFragmentByTag("no");
        gFragment = manager.findFragmentByTag("yes");
        //初始化控件
        initView(view);

        // Registered against the activity here and unregistered in onDestroy, so each created view
        // adds one registration.
        getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        return view;
    }

    /**
     * Only the disconnect and device-list-update actions reach mGattUpdateReceiver.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.LOCAL_GATT_SERVER_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.UPDATE_DEVICE_LIST");
        return intentFilter;
    }

    private void initView(View view) {

        bt = (Button) view.findViewById(R.id.bt);
        PhoneUtils phoneUtils  = PhoneUtils.getInstance(getContext());
        // Button size 144 by 168 and top margin 100 are design values, converted to this screen
        // through PhoneUtils.get1920WScale.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                phoneUtils.get1920WScale(144), phoneUtils.get1920WScale(168));
        params.topMargin = phoneUtils.get1920WScale(100);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        bt.setLayoutParams(params);
        slv = (SwipeMenuListView) view.findViewById(R.id.lv_grouped);

        ll = (LinearLayout) view.findViewById(R.id.ll_grouped);
        //button "新增"按钮的点击事件
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets ConfigureActivity.ISADD to true before the add screen is shown.
                ConfigureActivity.ISADD = true;
                Fragment aFragment = manager.findFragmentByTag("add");
                // The add fragment is created once under the tag "add" in fl_light and shown again
                // on later clicks; either way this grouped fragment is hidden, and the selected
                // position and context are then handed to groupLight.
                if (aFragment == null) {
                    aFragment = new AddLightFragment();
                    manager.beginTransaction().add(R.id.fl_light, aFragment, "add").commit();
                    manager.beginTransaction().hide(gFragment).commit();
                }else {
                    manager.beginTransaction().show(aFragment).commit();
                    manager.beginTransaction().hide(gFragment).commit();
                }
                ((AddLightFragment)aFragment).groupLight(mposition, context);
            }
        });

        // id is only assigned by upDataFrg, so it is null here if that call has not happened yet.
        adapter = new MySwipeAdapter(getActivity(), meshName,id);
        slv.setAdapter(adapter);
        slv.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        // The list must be rebuilt before its size decides whether the list or the add button is
        // visible.
        update_list();
        Log.e("init group ", mgroup_id + " list size: " + mList_show.size());
        if(flag) {
            bt.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
        } else {
            if (mList_show != null && mList_show.size() != 0) {
                //显示"列表"
                bt.setVisibility(View.GONE);
                ll.setVisibility(View.VISIBLE);
                adapter.setData(mList_show);
            }else {
                //显示"新增"按钮
                bt.setVisibility(View.VISIBLE);
                ll.setVisibility(View.GONE);
            }
        }

        // Menu indices matter: 0 is remove, 1 is a 3-pixel white spacer, 2 is rename, matching the
        // cases in onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(R.color.right_bg);
                deleteItem.setWidth(180);
                deleteItem.setIcon(R.drawable.remove_light);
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

        slv.setMenuCreator(creator);

        slv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

            }
        });
        slv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position,final SwipeMenu menu,final int index) {
                // Row values are read before the switch so the rename thread and handler get final
                // copies, unaffected by later rebuilds of mList_show.
                final String lightName = mList_show.get(position).getLightName();
                final String macid = mList_show.get(position).getMacid();
                final String lighttype = mList_show.get(position).getLighttype();
                switch (index){
                    case 0:
                        Log.e("delete light: ", macid + "from group: " + mgroup_id);
                        // Sends group 0 to the light's address, then clears groupId on the
                        // matching MeshService device, matched by Bluetooth address string, and
                        // stores "0" so the next update_list drops it.
                        BleUtil.API_CMD_set_group(mList_show.get(position).getvAddr(), (byte) 0);
                        for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
                            if(mList_show.get(position).getMacid().equals(MeshService.getInstance().API_get_list().get(i).getBtAddrStr())) {
                                MeshService.getInstance().API_get_list().get(i).groupId = 0;
                                FileSpUtils.getInstance(context).upDateLightGroupid(meshName,mList_show.get(position).getMacid(),"0");
                            }
                        }
                        // Rebuilds and re-picks list or button, because removing the last light
                        // empties the group.
                        update_list();
                        if (mList_show != null && mList_show.size() != 0) {
                            //显示"列表"
                            bt.setVisibility(View.GONE);
                            ll.setVisibility(View.VISIBLE);
                            adapter.setData(mList_show);
                        }else {
                            //显示"新增"按钮
                            bt.setVisibility(View.VISIBLE);
                            ll.setVisibility(View.GONE);
                        }
                        // Notifies other listeners that the grouped and ungrouped sets have
                        // changed.
                        EventBus.getDefault().post(new UnGroupedEvent());
                        EventBus.getDefault().post(new GroupAddEvent());
                        break;
                    case 2:

                            // The thread only posts a message; the dialog is built in
                            // handleMessage, on the looper of the thread that created this
                            // fragment.
                            new Thread() {
                                @Override
                                public void run() {
                                    //在子线程中给Handler发送信息
                                    Message msg = new Message();
                                    // what 1 selects the only case in handleMessage; obj carries
                                    // the name, arg1 the position, and the bundle carries mac and
                                    // type.
                                    msg.what = 1;
                                    msg.obj = lightName;
                                    msg.arg1 = position;
                                    Bundle data = new Bundle();
                                    data.putString("mac", macid);
                                    data.putString("type", lighttype);
                                    msg.setData(data);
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
     * Called from outside with the chosen group position; mposition and mgroup_id are static, so
     * the values also carry over to other instances.
     */
    public void upDataFrg(int position, Context context, String meshName){
        this.context = context;
        this.mposition = position;
        this.meshName = meshName;
        // Looks up the group id stored for this position under meshName; it is skipped when the
        // lookup returns null.
        if(FileSpUtils.getInstance(getActivity()).getLightGroupID(meshName,""+mposition) != null) {
            this.id = FileSpUtils.getInstance(getActivity()).getLightGroupID(meshName, "" + mposition);
            // parseInt throws on non-numeric text, and values above 127 wrap in the byte cast, for
            // example "200" becomes -56.
            this.mgroup_id =(byte)Integer.parseInt(id);
            Log.e("GroupedFragment  id", id + "mposition: " + mposition);
        }
    }

    //注册接收消息者
    public void onEventMainThread(UpdataEvent event){
        // EventBus delivers UpdataEvent here on the main thread; the list is rebuilt and
        // visibility chosen the same way as in initView, except when flag is set.
        update_list();
        Log.e("group ", mgroup_id + " list size: " + mList_show.size());
        if(flag) {
            bt.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
        } else {
            if (mList_show != null && mList_show.size() != 0) {
                //显示"列表"
                bt.setVisibility(View.GONE);
                ll.setVisibility(View.VISIBLE);
                adapter.setData(mList_show);
            }else {
                //显示"新增"按钮
                bt.setVisibility(View.VISIBLE);
                ll.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the receiver and EventBus registrations made in onCreateView.
        getActivity().unregisterReceiver(mGattUpdateReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds mList_show from MeshService's live device list rather than from storage, so only
     * devices the service currently lists can appear.
     */
    private void update_list(){
        mList_show.clear();
        for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
            // Membership is decided only by equality with mgroup_id, so every device still
            // reporting group 0 is listed when mgroup_id is 0.
            if (MeshService.getInstance().API_get_list().get(i).groupId == mgroup_id){
                LightInfo light = new LightInfo();
                light.setMacid(MeshService.getInstance().API_get_list().get(i).getBtAddrStr());
                String name = FileSpUtils.getInstance(getActivity()).getLightName(meshName,MeshService.getInstance().API_get_list().get(i).
                        getBtAddrStr());
                // A stored non-empty name wins; otherwise both product_id branches fall back to
                // the Bluetooth address as the shown name.
                if (null != name && !name.equals("")) {
                    light.setLightName(name);
                } else {
                    Log.e("group "," update_list " +MeshService.getInstance().API_get_list().get(i).
                            getBtAddrStr()+" ,name null");
                    if (MeshService.getInstance().API_get_list().get(i).product_id > 0) {
                        light.setLightName(MeshService.getInstance().API_get_list().get(i).
                                getBtAddrStr());
                    } else {
                        light.setLightName(MeshService.getInstance().API_get_list().get(i).
                                getBtAddrStr());
                    }
                }
                // ver is stored as the light type, which the rename dialog later saves with a new
                // record.
                light.setvAddr(MeshService.getInstance().API_get_list().get(i).getvAddr());
                light.setLighttype(MeshService.getInstance().API_get_list().get(i).ver);
                mList_show.add(light);
            }
        }

        //默认灯的vAddr
        if(mList_show.size()>0){
            // Copies four bytes into the shared vAddr, so the first row's address must be at least
            // four bytes long; an empty group resets vAddr to zeros.
            System.arraycopy(mList_show.get(0).getvAddr(),0, vAddr,0,4);
        }else {
            System.arraycopy(null_vAddr,0, vAddr,0,4);
        }
    }

    /**
     * Handles only what 1, the rename request posted by the swipe menu's thread.
     */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            String name = (String)msg.obj;
            final int pos = msg.arg1;
            final String selectedMac = msg.getData().getString("mac");
            final String selectedType = msg.getData().getString("type");
            switch (msg.what) {
                case 1:
                    //重命名的弹窗
                    //1.布局
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_login_mesh, null);
                    // The login-mesh dialog layout is reused: the repeat-password field is hidden
                    // and the first field takes the new name.
                    et_txt = (EditText) view.findViewById(R.id.et_mesh_login_password);
                    et_gone = (EditText) view.findViewById(R.id.et_mesh_login_repassword);
                    et_gone.setVisibility(View.GONE);
                    TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
                    //给输入框设置提示
                    et_txt.setHint("请输入设备名");
                    et_txt.setInputType(InputType.TYPE_CLASS_TEXT);
                    tv_title.setText("设备重命名");
                    //给输入框设置隐藏与显示得焦点
                    et_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // On focus gain the hint is moved into the view tag and cleared; on
                            // focus loss it is restored from the tag.
                            EditText editText = (EditText) v;
                            if (hasFocus == false) {
                                editText.setHint(editText.getTag().toString());
                            } else {
                                String hint = editText.getHint().toString();
                                editText.setTag(hint);
                                editText.setHint("");
                            }
                        }
                    });
                    //2.Builder
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                    //3.设置View
                    builder.setView(view);
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty name only shows a toast; the dialog is dismissed in both
                            // cases.
                            String lightName = et_txt.getText().toString();
                            if ("".equals(lightName)) {
                                Toast.makeText(getActivity(), "名称不能为空", Toast.LENGTH_LONG).show();
                            } else {
                                //更新数据库当前的数据
                                String mac = selectedMac;
                                // If no name is stored for this address, a new record is added
                                // with the current group id and the type; otherwise only the name
                                // is updated.
                                String oldName = FileSpUtils.getInstance(getActivity()).getLightName(meshName, mac);
                                String  type = selectedType;
                                //给老数据换名字
                                if(oldName != null) {
                                    FileSpUtils.getInstance(getActivity()).upDataLightName(meshName, mac, lightName);
                                    Log.e("group ", " upDataLightName " + mac + "   " + lightName);
                                } else {
                                    FileSpUtils.getInstance(getActivity()).addLightInfo(meshName, mac, "" + mgroup_id, lightName, type);
                                }
                                // Rebuilds so the new stored name replaces the address or old name
                                // in the row.
                                update_list();
                                adapter.setData(mList_show);
                            }
                            dialog.dismiss();
                        }
                    });
                    //5.builder 创建并相应
                    builder.create().show();
                    break;
            }
        }
    };

    /**
     * Listens for the two actions from makeGattUpdateIntentFilter and refreshes the list and
     * visibility for each.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.LOCAL_GATT_SERVER_DISCONNECTED".equals(action)) {
                Log.d("Grouped", "!!!!==== LOCAL_GATT_SERVER_DISCONNECTED.");
                update_list();
                if (mList_show != null && mList_show.size() != 0) {
                    //显示"列表"
                    bt.setVisibility(View.GONE);
                    ll.setVisibility(View.VISIBLE);
                    adapter.setData(mList_show);
                }else {
                    //显示"新增"按钮
                    bt.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.GONE);
                }
            } else if ("com.example.bluetooth.le.UPDATE_DEVICE_LIST".equals(action)){ //收到更新mesh device list的消息就更新
                // Only this action also posts GroupAddEvent, so other listeners update after a
                // device-list change but not after a disconnect.
                Log.d("Grouped", "!!!!==== UPDATE_DEVICE_LIST.");
                update_list();
                if (mList_show != null && mList_show.size() != 0) {
                    //显示"列表"
                    bt.setVisibility(View.GONE);
                    ll.setVisibility(View.VISIBLE);
                    adapter.setData(mList_show);
                }else {
                    //显示"新增"按钮
                    bt.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.GONE);
                }
                EventBus.getDefault().post(new GroupAddEvent());
            }
        }
    };

}
