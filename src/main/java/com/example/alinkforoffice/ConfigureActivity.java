/*
 * Manages the lighting groups of one BLE mesh, named by the "mesh" record. A horizontal
 * RecyclerView lists the groups stored through FileSpUtils. Tapping or long-pressing an entry
 * swaps the fragments tagged "no" (ungrouped), "yes" (grouped) and "add" (add lights) inside
 * fl_light, and tells the ControlFragment in fl_color which group is selected. Group membership is
 * refreshed in a cycle: pingLight pings every light, then runnable_group broadcasts a group-id
 * query. mcallback collects the replies, and updatelist_runnable runs 2 s after the last one to
 * write group ids to storage and reload the list. Scanning for new lights toggles
 * UngroupedFragment.adv_state and posts AdvEvent; the AdvEvent handler moves the mesh service
 * between creating a mesh and joining it. GATT broadcasts drive the connection indicator, and
 * static flags shared with HomeActivity, MeshActivity and GroupedFragment carry selection state
 * between screens.
 */
package com.example.alinkforoffice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.alinkforoffice.adapter.MyRcycAdapter;
import com.example.alinkforoffice.bean.GroupBean;
import com.example.alinkforoffice.bean.LightInfo;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.event.AddgroupEvent;
import com.example.alinkforoffice.event.AdvEvent;
import com.example.alinkforoffice.event.GroupAddEvent;
import com.example.alinkforoffice.event.HomeEvent;
import com.example.alinkforoffice.event.LightStateEvent;
import com.example.alinkforoffice.event.UnGroupedEvent;
import com.example.alinkforoffice.event.UpDateListEvent;
import com.example.alinkforoffice.event.UpdataEvent;
import com.example.alinkforoffice.fragments.AddLightFragment;
import com.example.alinkforoffice.fragments.ControlFragment;
import com.example.alinkforoffice.fragments.GroupedFragment;
import com.example.alinkforoffice.fragments.UngroupedFragment;
import com.example.alinkforoffice.listener.MyItemClickListener;
import com.example.alinkforoffice.listener.MyItemLongClickListener;
import com.example.alinkforoffice.meshlib.DeviceBean;
import com.example.alinkforoffice.meshlib.MeshCallback;
import com.example.alinkforoffice.meshlib.MeshGattServer;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.ui.dialog.ProjectDialog;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.example.alinkforoffice.utils.Utils;
import com.example.alinkforoffice.views.BluetoothControlView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives clicks for its own views and, through MyRcycAdapter, item clicks and long clicks on the
 * group list, which are routed to onItemClick and onItemLongClick.
 */
public class ConfigureActivity extends FragmentActivity implements View.OnClickListener, MyItemClickListener, MyItemLongClickListener {
    private MyRcycAdapter recycleAdapter;
    /**
     * Group entries re-read from FileSpUtils after every change and passed to
     * recycleAdapter.setDatas. Position 0 is treated as the ungrouped entry by both click
     * handlers, and addGroup makes sure at least that entry exists.
     */
    private List<GroupBean> mRcycData;
    private ImageView iv_backconf;//返回键
    private ImageView iv_scan_state;
    private ImageView iv_conf_addgroup;
    private ImageView iv_conf_allselect;
    private RecyclerView mRecyclerView;
    private UngroupedFragment uFragment;
    public static int count = 0;
    /**
     * Last selected list position; LightStateEvent re-applies it to the adapter.
     */
    private int clickPosition = 0;
    /**
     * Group position chosen by the last long press. It stays -1 until a long press happens and is
     * used as the target of rename, delete and add-lights.
     */
    private int longPosition = -1;
    private Fragment lastFragment;//当前显示的Fragment
    private FragmentManager manager;
    /**
     * Set when a long press opened the group settings bar, so that a later plain tap hides that
     * bar again.
     */
    private boolean groupFlag = false;
    /**
     * Set when a long press on position 0 opened the scan bar, so that a tap on a real group hides
     * that bar again.
     */
    private boolean scanFlag = false;
    /**
     * Group position passed in the starting intent under "position"; -1 means no group is
     * preselected.
     */
    private int sceneGroupPosition = -1;
    /**
     * Scene index passed in under "sceneposition", forwarded to the ControlFragment together with
     * sceneGroupPosition.
     */
    private int sceneSetPosition = -1;
    /**
     * True while AddLightFragment is visible. Both item-click handlers hide the "add" fragment and
     * reset this flag when the selection moves away.
     */
    public static boolean ISADD = false;
    private LinearLayout ll_groupset;
    private LinearLayout ll_scan;
    private Button bt_group_name;
    /**
     * Set after the create-group dialog stores a new group, just before GroupAddEvent is posted.
     */
    public static boolean manual_add_group_flag = false;
    private Button bt_group_add;
    private Button bt_group_cancle;
    private Button bt_group_delete;
    private Button bt_scan;
    private Button bt_scan_cancle;
    private Context gContext;
    private String meshName;
    private ProgressDialog progressDialog;
    private ProgressBar pb_configer;
    /**
     * When true at onCreate, a ping cycle starts at once with the spinner showing. Leaving through
     * back or the back icon clears it.
     */
    public static boolean configure_flag = false;
    public static boolean configure_all_flag = false;
    private Button re_scan;
    private PhoneUtils phoneUtils;
    private BluetoothAdapter mBluetoothAdapter;
    private MyAdapter other_adapter;
    /**
     * True while the mesh service is in creation (scan) mode. The disconnect broadcast is then
     * ignored, so the activity does not rejoin the mesh in the middle of a scan.
     */
    private boolean adding_flag = false;
    private TextView tv;
    private ListView lv_other;
    private ProjectDialog stopScanDialog;
    /**
     * Created with the activity so onCreate can add it to fl_color under the tag "control", which
     * the click handlers look up.
     */
    ControlFragment cFragment = new ControlFragment();

    /**
     * Starts light discovery. Setting adv_state to true and posting AdvEvent makes
     * onEventMainThread(AdvEvent) exit the mesh and call API_create_mesh. A modal dialog then
     * waits for the user, and stopScan is scheduled to end the scan on its own after 20 s.
     */
    private void lightScan(){
        UngroupedFragment.adv_state = true;
        EventBus.getDefault().post(new AdvEvent());
        stopScanDialog = new ProjectDialog(this, 1, "扫描中......\t灯不再闪烁时，请点击停止");
        stopScanDialog.show();
        stopScanDialog.setTitle("扫描灯具");
        stopScanDialog.setConfirmText("停止");
        stopScanDialog.setCancelText("取消");
        stopScanDialog.setCancelable(false);
        stopScanDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
            @Override
            public void onConfirm() {
                stopScanDialog.dismiss();
                UngroupedFragment.adv_state = false;
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new AdvEvent());
                            }
                        },5000);
                if (stopScan != null)
                    handler.removeCallbacks(stopScan);
            }

            @Override
            public void onCancel() {
                stopScanDialog.dismiss();
            }
        });
        handler.postDelayed(stopScan, 20000);
    }
    /**
     * Main-thread handler for dialog and scan work requested from onClick's background threads: 1
     * opens the create-group dialog, 2 the rename dialog, 3 starts lightScan, 4 opens the raw BLE
     * device list, and 5 closes the scan dialog.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The editor and hint view are stored in the fields et_txt and name_hint
                    // because textWatcher reads them on every keystroke.
                    View loginView = LayoutInflater.from(ConfigureActivity.this).inflate(R.layout.dialog_add_group,null);
                    et_txt= (EditText) loginView.findViewById(R.id.et_add_group);
                    TextView tv_title = (TextView) loginView.findViewById(R.id.tv_add_group_title);
                    name_hint = (TextView) loginView.findViewById(R.id.tv_name_hint2);
                    et_txt.addTextChangedListener(textWatcher);
                    et_txt.setHint("请输入名称");
                    et_txt.setInputType(InputType.TYPE_CLASS_TEXT);
                    tv_title.setText("创建组");
                    // When the field gains focus, its hint is saved in the view tag and cleared;
                    // when focus is lost, the hint is restored from that tag. Because focus is
                    // gained before it can be lost, the tag is normally set before it is read.
                    et_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            EditText _v = (EditText) v;
                            if(!hasFocus){
                                _v.setHint(_v.getTag().toString());
                            }else {
                                String hint = _v.getHint().toString();
                                _v.setTag(hint);
                                _v.setHint("");
                            }
                        }
                    });
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(ConfigureActivity.this,2);
                    builder2.setView(loginView);
                    builder2.setNegativeButton("取消", null);
                    builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The name is checked in order: empty, then already present
                            // (compareGroupNameInfo returning false is treated as a duplicate),
                            // then containing characters that Utils.stringFilter removes. Only a
                            // name that passes all three checks is stored.
                            String groupName = et_txt.getText().toString();
                            String ss = Utils.stringFilter(groupName.toString());
                            if("".equals(groupName)){
                                Toast.makeText(ConfigureActivity.this,"组名不能为空",Toast.LENGTH_LONG).show();
                            }else {
                                Utils.sqliteEscape(groupName);
                                if(!FileSpUtils.getInstance(ConfigureActivity.this).compareGroupNameInfo(meshName,groupName))
                                {
                                    Toast.makeText(ConfigureActivity.this, "组已存在", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                }else if(!groupName.equals(ss)){
                                    Toast.makeText(ConfigureActivity.this,"含有非法字符！只能输入字母、数字和汉字",Toast.LENGTH_SHORT).show();
                                }else {
                                    // count is the number of stored groups, with the ungrouped
                                    // entry at position 0. Positions 1 to count-1 are read to
                                    // collect the ids in use, and the loop below takes the lowest
                                    // free id from 1 to 254. For example, ids {1, 2, 4} give 3. If
                                    // ids 1 to 254 are all used, groupid stays 0.
                                    int count = (int) FileSpUtils.getInstance(ConfigureActivity.this).getGroupCount(meshName);
                                    List<Integer> list_group_id = new ArrayList<>();
                                    int groupid = 0;
                                    for(int j=1;j<count;j++){
                                        String id = FileSpUtils.getInstance(ConfigureActivity.this).getLightGroupID(meshName,""+j);
                                        int tmp = Integer.valueOf(id).intValue();
                                        list_group_id.add(tmp);
                                    }
                                    // pick the lowest group id not yet in use
                                    for (int k=1;k<255;k++){
                                        if(!list_group_id.contains(k)){
                                            groupid = k;
                                            break;
                                        }
                                    }
                                    Toast.makeText(ConfigureActivity.this,"新建组 "+groupid+"  成功",Toast.LENGTH_LONG).show();
                                    // The new group is stored at position count, which appends it
                                    // after the existing ones. The chosen id is also saved under
                                    // "addgroup".
                                    FileSpUtils.getInstance(ConfigureActivity.this).addGroupNameInfo(meshName,""+count,""+groupid, groupName);
                                    FileSpUtils.getInstance(ConfigureActivity.this).commitSp("addgroup",groupid);
                                    // The list is reloaded from storage so the adapter shows the
                                    // new entry. GroupAddEvent then notifies subscribers, this
                                    // activity among them.
                                    mRcycData = FileSpUtils.getInstance(ConfigureActivity.this).getGroupNameInfo(meshName);
                                    recycleAdapter.setDatas(mRcycData);
                                    Log.d("ConfigureActivity"," manual_add_group_flag");
                                    manual_add_group_flag = true;
                                    EventBus.getDefault().post(new GroupAddEvent());
                                    dialog.dismiss();
                                }

                            }
                        }
                    });
                    builder2.show();

                    break;
                case 2:
                    // Rename dialog. It reuses the mesh login layout with the second password
                    // field hidden, and its local et_txt shadows the field. No textWatcher is
                    // attached here, so this name is not run through the character filter.
                    View view = LayoutInflater.from(ConfigureActivity.this).inflate(R.layout.dialog_login_mesh,null);
                    final EditText et_txt= (EditText) view.findViewById(R.id.et_mesh_login_password);
                    EditText  ed = (EditText) view.findViewById(R.id.et_mesh_login_repassword);
                    ed.setVisibility(View.GONE);
                    TextView tv_title2 = (TextView) view.findViewById(R.id.tv_dialog_title);
                    et_txt.setHint("请输入名称");
                    et_txt.setInputType(InputType.TYPE_CLASS_TEXT);
                    tv_title2.setText("组重命名");
                    et_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            EditText _v = (EditText) v;
                            if(!hasFocus){
                                _v.setHint(_v.getTag().toString());
                            }else {
                                String hint = _v.getHint().toString();
                                _v.setTag(hint);
                                _v.setHint("");
                            }
                        }
                    });
                    AlertDialog.Builder builder = new AlertDialog.Builder(ConfigureActivity.this,2);
                    builder.setView(view);
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The old name is taken from mRcycData at longPosition and replaced in
                            // storage. UpdataEvent carries that position so group views can
                            // refresh, and the dialog is dismissed whether or not the rename
                            // succeeded.
                            String groupName = et_txt.getText().toString();
                            if(!groupName.equals("")) {
                                if(!FileSpUtils.getInstance(ConfigureActivity.this).compareGroupNameInfo(meshName,groupName))
                                {
                                    Toast.makeText(ConfigureActivity.this, "组已存在", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                }else {
                                    String preName = mRcycData.get(longPosition).getGroupName();
                                    FileSpUtils.getInstance(ConfigureActivity.this).upDataGroupName(meshName, preName, groupName);
                                    mRcycData = FileSpUtils.getInstance(ConfigureActivity.this).getGroupNameInfo(meshName);
                                    recycleAdapter.setDatas(mRcycData);
                                    EventBus.getDefault().post(new UpdataEvent(longPosition));
                                    EventBus.getDefault().post(new GroupAddEvent());
                                }
                            }else{
                                Toast.makeText(ConfigureActivity.this, "组名不能为空",Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    break;
                case 3:
                    lightScan();
                    break;
                case 4:
                    // Starts a raw LE scan and shows the discoverable devices that mLeScanCallback
                    // adds to other_adapter. Cancelling the dialog only stops the scan.
                    scanLeDevice(true);
                    final AlertDialog.Builder other_builder = new AlertDialog.Builder(ConfigureActivity.this, 2);
                    View otherView = LayoutInflater.from(ConfigureActivity.this).inflate(R.layout.dialog_scan_other, null);
                    lv_other = (ListView) otherView.findViewById(R.id.lv_scan_other);
                    final TextView txt_other_sure = (TextView) otherView.findViewById(R.id.txt_scan_other_sure);

                    other_builder.setView(otherView);
                    other_adapter = new MyAdapter();
                    lv_other.setAdapter(other_adapter);
                    final AlertDialog other_dialog = other_builder.show();
                    other_dialog.show();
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
                            // Confirm stops the scan, clears the list and enters mesh creation
                            // through adv_state and AdvEvent. updatelist_runnable3 then leaves
                            // creation mode 2 s later.
                            scanLeDevice(false);
                            other_adapter.clearDevice();
                            UngroupedFragment.adv_state = true;
                            EventBus.getDefault().post(new AdvEvent());
                            mHandler3.postDelayed(updatelist_runnable3, 2000);
                            other_dialog.dismiss();
                        }
                    });
                    break;
                case 5:
                    // Sent by stopScan when the 20 s timeout fires; the dialog may already have
                    // been closed by its own buttons.
                    if(stopScanDialog.isShowing()){
                        stopScanDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Runs updatelist_runnable3, which ends the creation mode started from the device-list dialog
     * by clearing adv_state and posting AdvEvent.
     */
    private Handler mHandler3 = new Handler();
    Runnable updatelist_runnable3 = new Runnable() {
        @Override
        public void run() {
            UngroupedFragment.adv_state = false;
            EventBus.getDefault().post(new AdvEvent());
        }
    };

    /**
     * Timeout path of lightScan. It clears adv_state, posts AdvEvent so the handler leaves
     * creation mode and rejoins, then sends message 5 to close the scan dialog.
     */
    private Runnable stopScan = new Runnable(){
        @Override
        public void run() {
            UngroupedFragment.adv_state = false;
            EventBus.getDefault().post(new AdvEvent());
            handler.sendEmptyMessage(5);
        }

    };

    /**
     * mBluetoothAdapter is only set at the end of onCreate. The same callback object is passed to
     * start and stop, so stopScan ends the scan that startScan began.
     */
    private void scanLeDevice(final boolean enable) {
        if(enable) {
            mBluetoothAdapter.getBluetoothLeScanner().startScan(mLeScanCallback);
        }
        else
        {
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(mLeScanCallback);
        }
    }

    /**
     * Keeps only advertisements whose raw scan record MeshService reports as discoverable, and
     * adds the sender's address to the dialog list.
     */
    private ScanCallback mLeScanCallback =  new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if(MeshService.getInstance().API_is_in_discoverable(result.getScanRecord().getBytes()))
            {
                Log.e(TAG, "mLeScanCallback : " + result.getDevice().getAddress());
                other_adapter.addDevice(result.getDevice().getAddress());
            }

        }
    };


    /**
     * Backs the device-list dialog with one address string per row. getItem and getItemId return
     * placeholders, so rows are read straight from device_list.
     */
    class MyAdapter extends BaseAdapter
    {
        class ViewHolder
        {
            ImageView iv;
            TextView tv;
        }

        private List<String> device_list = new ArrayList<>();

        /**
         * Each address is added once, so repeated scan results for one device leave the list
         * unchanged; the list is redrawn either way.
         */
        private void addDevice(String id)
        {
            if(!device_list.contains(id))
                device_list.add(id);
            notifyDataSetChanged();
        }

        /**
         * Does not redraw the list; in case 4 the dialog is dismissed straight after.
         */
        private void clearDevice()
        {
            device_list.clear();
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

        /**
         * Rows are reused through a ViewHolder kept in the view tag, so inflation and findViewById
         * happen only for new rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(gContext).inflate(R.layout.item_other_scan, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.img_item_other_scan);
                holder.tv = (TextView) convertView.findViewById(R.id.txt_item_other_scan);
                convertView.setTag(holder);
            }else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.iv.setImageResource(R.drawable.rotate_btn);

            if(device_list.size() > 0) {
                holder.tv.setText(device_list.get(position));
            }

            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_configure);
        phoneUtils = PhoneUtils.getInstance(this);
        gContext = getApplicationContext();
        meshName = FileSpUtils.getInstance(this).getStrRecordFromSP("mesh","");
        // When HomeActivity asks for it, the stored group id of each known light, found by
        // Bluetooth address, is copied into the in-memory device list. The flag is then cleared so
        // the copy happens once.
        if(HomeActivity.repingFlag){
            if(MeshService.getInstance().API_get_list().size()>0) {
                for(int i=0 ; i<MeshService.getInstance().API_get_list().size() ; i++){
                    Log.e(TAG, "updatelist_runnable : btaddr " +MeshService.getInstance().API_get_list().get(i).getBtAddrStr());
                    if(FileSpUtils.getInstance(gContext).compareLightBtAddr(meshName,MeshService.getInstance().API_get_list().get(i).getBtAddrStr())){
                        String groupid = FileSpUtils.getInstance(gContext).getLightGroupIDFromAddr(meshName,MeshService.getInstance().API_get_list().get(i).getBtAddrStr());
                        if(groupid != null && !groupid.equals("")) {
                            MeshService.getInstance().API_get_list().get(i).groupId = Integer.parseInt(groupid);
                        }
                    }
                }
            }
            HomeActivity.repingFlag = false;
        }
        addGroup();
        uFragment = new UngroupedFragment();
        manager = getSupportFragmentManager();
        // The tags "no" and "control" are what the click handlers use later to find these
        // fragments again with findFragmentByTag.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fl_light, uFragment, "no");
        transaction.commit();
        lastFragment = uFragment;
        FragmentTransaction transaction2 = manager.beginTransaction();
        transaction2.add(R.id.fl_color, cFragment, "control");
        transaction2.commit();
        // mcallback receives data only on the channel bytes registered here.
        MeshService.getInstance().API_register_mesh_data_callback(mcallback);
        MeshService.getInstance().API_register_mesh_data_channel((byte) 0x20);
        MeshService.getInstance().API_register_mesh_data_channel((byte) 0x24);
        MeshService.getInstance().API_register_mesh_data_channel((byte) 0x27);
        MeshService.getInstance().API_register_mesh_data_channel((byte) 0x21);
        MeshService.getInstance().API_register_mesh_data_channel((byte) 0x22);
        MeshService.getInstance().API_register_mesh_data_channel((byte) 0x23);
        MeshService.getInstance().API_register_mesh_data_channel((byte) 0x24);
        MeshService.getInstance().API_register_mesh_data_channel((byte) 0x25);
        MeshService.getInstance().API_register_mesh_data_channel((byte) 0x26);
        MeshService.getInstance().API_register_mesh_data_channel((byte) 0x28);
        MeshService.getInstance().API_register_mesh_data_channel((byte) 0x29);
        MeshService.getInstance().API_register_mesh_data_channel((byte) 0x2A);
        // The onEventMainThread methods below are subscribed from here until onDestroy unregisters
        // them.
        EventBus.getDefault().register(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Connecting...");
        progressDialog.setCancelable(false);
        initView();
        RelativeLayout rl_configer = (RelativeLayout) findViewById(R.id.rl_configer);
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins, sizes and text sizes in this activity are scaled from design values through
        // PhoneUtils so the layout follows the screen width.
        param1.rightMargin = phoneUtils.get1920WScale(30);
        rl_configer.setLayoutParams(param1);
        tv = (TextView) findViewById(R.id.config_dev_num1);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.rightMargin = phoneUtils.get1920WScale(20);
        tv.setLayoutParams(param);
        tv.setTextSize(phoneUtils.get1920ScaleTextSize(45));

        initData();
        Intent intent = getIntent();
        if(intent!=null){
            sceneGroupPosition = intent.getIntExtra("position",-1);
            sceneSetPosition = intent.getIntExtra("sceneposition",0);
            Log.e(TAG,"sceneGroupPosition : " + sceneGroupPosition +
            " , sceneSetPosition : " +sceneSetPosition);
            // With a preselected group, the grouped fragment is added if it does not exist yet and
            // the ungrouped one is hidden. Both the grouped fragment and the ControlFragment are
            // pointed at that group and scene.
            if(sceneGroupPosition != -1) {
                recycleAdapter.setPosition(sceneGroupPosition);
                Fragment gFragment = manager.findFragmentByTag("yes");
                if (gFragment == null) {
                    gFragment = new GroupedFragment();
                    manager.beginTransaction().add(R.id.fl_light, gFragment, "yes").commit();
                    manager.beginTransaction().hide(uFragment).commit();
                    ((GroupedFragment) gFragment).upDataFrg(sceneGroupPosition, getApplicationContext(), meshName);
                    cFragment.upDataConFrg(sceneSetPosition, sceneGroupPosition, getApplicationContext(), meshName);
                }
                lastFragment = gFragment;
            }
        }

        // Joins the mesh when not connected. If the service instance is missing, handler_join
        // retries after 2 s.
        if(!MeshService.connection_st){
            Log.e(TAG,"MeshService.connection_st ----- true");
            if(MeshService.getInstance() != null) {
                MeshService.getInstance().API_join_mesh();
            }else{
                handler_join.postDelayed(runnable_joinMesh,2000);
            }
        }else {
            Log.e(TAG,"MeshService.connection_st ----- false");
        }
        // Seeds "addgroup" with 0 the first time, when the record is still at its default of -1.
        if(FileSpUtils.getInstance(this).getIntRecordFromSP("addgroup",-1) == -1){
            FileSpUtils.getInstance(this).commitSp("addgroup",0);
        }

        // When entered in configure mode, the spinner replaces the scan icon and a group refresh
        // cycle starts straight away.
        if(configure_flag){
            iv_scan_state.setVisibility(View.GONE);
            pb_configer.setVisibility(View.VISIBLE);
            pingLight();
        }

        // Unregistered in onDestroy; the actions it handles are listed in
        // makeGattUpdateIntentFilter.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * Four 0xFF bytes used as the destination address when the group-id query and the unset-group
     * command are sent.
     */
    private static byte[] broadcastAddr = {(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF};
    /**
     * Static handler shared by all instances. pingLight posts runnable_group on it, and what 1
     * records the current time in MeshService.startTime.
     */
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                Log.d(TAG, " ---- gggg  adv_fe_once");
                MeshService.startTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * Handles mesh replies that are longer than 12 bytes and carry a fixed marker at byte 4. Bytes
     * 0-3 are the sender's address, compared with each device's getvAddr, and byte 12 is its group
     * id. Clearing isCallBackGroup stops the fallback in runnable_group from firing for this
     * cycle.
     */
    private final MeshCallback mcallback = new MeshCallback() {
        @Override
        public void on_recv_mesh_data(byte type, byte[] data, boolean broadcast_flag) {
            Log.e(TAG,"on_recv, type:"+type+" flag:"+broadcast_flag+" "+ BleUtil.bytesToHexString(data));
            Log.e("MeshLog","on_recv, type:"+type+" flag:"+broadcast_flag+" "+ BleUtil.bytesToHexString(data));
            if (data != null && data.length > 12 && data[4] == (byte) 0xd7) {

                isCallBackGroup = false;
                byte []addr1 = new byte[4];

                System.arraycopy(data, 0 , addr1, 0 ,4);

                Log.e("mcallback",""+data[12]);
                // The id is kept as a signed byte string, so a byte such as 0x05 becomes "5".
                String groupid = ""+data[12];

                // A group id that is not stored yet, and is not -1, is appended at position count
                // as a new group named from the id, so groups created elsewhere appear in the
                // list.
                if(!FileSpUtils.getInstance(gContext).compareGroupID(meshName,groupid)){
                    if(data[12]!=-1) {
                        int count = (int) FileSpUtils.getInstance(gContext).getGroupCount(meshName);
                        Log.e("MeshLog", ">>>>>>>>>count>>>>>>>>>" + count);
                        Log.e("mcallback", "count : " + count);
                        FileSpUtils.getInstance(gContext).addGroupNameInfo(meshName, "" + count, groupid, "组"+groupid);
                    }
                }
                for(DeviceBean deviceBean:MeshService.getInstance().API_get_list()){
                    Log.e("MeshLog", ">>>>>>>>>ver>>>>>>>>>" + deviceBean.ver);
                    Log.e("mcallback --ver", deviceBean.ver);
                    String ver = deviceBean.ver;
                    // Each device whose address matches has its group id set, to 0 when its
                    // version string contains the fixed marker and to the reported id otherwise,
                    // and is written to storage through updateLight.
                    if(BleUtil.compareVAddr(addr1, deviceBean.getvAddr())){
                        if(ver.contains("16388"))
                        {
                            deviceBean.groupId = 0;
                        }else{
                            deviceBean.groupId = data[12];
                            }
                        updateLight(deviceBean.getBtAddrStr(), deviceBean.groupId, ver);
                    }
                }
                for (int i = 0; i < MeshService.getInstance().API_get_list().size(); ++i) {

                    // The reply's sender is also recorded in infoList. updatelist_runnable uses
                    // that list to tell which lights answered in this cycle.
                    if(com.example.alinkforoffice.meshlib.BleUtil.compareVAddr(addr1,MeshService.getInstance().API_get_list().get(i).getvAddr())){
                        MeshService.getInstance().API_get_list().get(i).groupId = Integer.parseInt(groupid);
                        LightInfo info = new LightInfo(MeshService.getInstance().API_get_list().get(i).getBtAddrStr());
                        infoList.add(info);
                    }

                }
                // Debounce: each reply restarts the 2 s timer, so updatelist_runnable runs 2 s
                // after the last reply of a burst.
                mHandler2.removeCallbacks(updatelist_runnable);
                mHandler2.postDelayed(updatelist_runnable, 2000);


            }
        }
    };

    private Handler mHandler2 = new Handler();

    /**
     * Addresses of lights that answered the current group query; runnable_group clears it at the
     * start of each cycle.
     */
    private List<LightInfo> infoList = new ArrayList<>();
    /**
     * Builds list from every known device and list2 from those found in infoList, then removes
     * from list every entry also present in list2. What remains are the lights that did not
     * answer. For example, with devices A, B and C and replies from A and C, only B is reset to
     * group 0 in storage. The group list is then reloaded and the other screens are notified.
     */
    Runnable updatelist_runnable = new Runnable() {
        @Override
        public void run() {
            List<LightInfo> list = new ArrayList<>();
            List<LightInfo> list2 = new ArrayList<>();
            List<LightInfo> list3 = new ArrayList<>();
            for(int i=0 ;i<MeshService.getInstance().API_get_list().size();i++){
                LightInfo info =  new LightInfo(MeshService.getInstance().API_get_list().get(i).getBtAddrStr());
                list.add(info);

                for(int j=0 ;j<infoList.size();j++){
                    if(MeshService.getInstance().API_get_list().get(i).getBtAddrStr().equals(infoList.get(j).getMacid())){
                        list2.add(new LightInfo(MeshService.getInstance().API_get_list().get(i).getBtAddrStr()));
                    }
                }
            }
            Log.e("MeshLog",">>>>>>>>>infoList>>>>>>>>>"+infoList.size());
            Log.e("MeshLog",">>>>>>>>>list>>>>>>>>>"+list.size());
            for(int i= 0;i < list.size() ; i++){
                for (int j= 0 ;j<list2.size();j++){
                    if(list.get(i).getMacid().equals(list2.get(j).getMacid())) {
                        list3.add(list.get(i));
                    }

                }
            }
            // lights that did not answer the group query are reset to group 0
             list.removeAll(list3);
            Log.e("MeshLog",">>>>>>>>>list>>>>>>>>>"+list.size());
            for (int i = 0; i < list.size(); i++) {
                Log.e("MeshLog",">>>>>>>>>list>>>>>>>>>"+list.size());
                for (int j = 0; j < MeshService.getInstance().API_get_list().size(); j++) {
                    if(list.get(i).getMacid().equals(MeshService.getInstance().API_get_list().get(j).getBtAddrStr())) {
                        updateLight(MeshService.getInstance().API_get_list().get(j).getBtAddrStr(),0,MeshService.getInstance().API_get_list().get(j).ver);

                    }

                }

            }
            // Read only for the log line below.
            List<LightInfo> list5 = FileSpUtils.getInstance(gContext).getAllLightInfo(meshName);
            Log.e("MeshLog",">>>>>>>>>list5>>>>>>>>>"+list5.size());
            mRcycData = FileSpUtils.getInstance(gContext).getGroupNameInfo(meshName);
            Log.e("MeshLog", "updatelist_runnable -- size : " + mRcycData.size());
            recycleAdapter.setDatas(mRcycData);
            EventBus.getDefault().post(new AddgroupEvent());
            EventBus.getDefault().post(new UnGroupedEvent());
            EventBus.getDefault().post(new HomeEvent());
        }
    };
    private boolean info_update_flag = false;

    /**
     * Updates the stored group id when the address is already known; otherwise it inserts a new
     * light record that uses the address as its name and keeps the version string.
     */
    public void updateLight(String btaddr ,int id,String ver)
    {
        if(FileSpUtils.getInstance(gContext).compareLightBtAddr(meshName,btaddr)){
            FileSpUtils.getInstance(gContext).upDateLightGroupid(meshName,btaddr,""+id);
        }else{
            FileSpUtils.getInstance(gContext).addLightInfo(meshName,btaddr,""+id, btaddr,ver);
        }
    }

    /**
     * Connected shows the scan icon. Disconnected, unless a scan is running, marks mesh info as
     * stale, shows the spinner, rejoins the mesh and refreshes the "online/total" count.
     * UPDATE_DEVICE_LIST refreshes that count, and MESHINFO_UPDATE clears the stale mark and
     * starts a ping cycle.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("ConfigureActivity","onReceive action");
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.LOCAL_GATT_SERVER_CONNECTED".equals(action))
            {
                Log.e(TAG, "!!!!!!! LOCAL_GATT_SERVER_CONNECTED.");
                iv_scan_state.setVisibility(View.VISIBLE);
                pb_configer.setVisibility(View.GONE);
            } else if ("com.example.bluetooth.le.LOCAL_GATT_SERVER_DISCONNECTED".equals(action)){
                Log.d("ConfigureActivity","!!!!!!! LOCAL_GATT_SERVER_DISCONNECTED.");
                // adding_flag is set while the mesh is in creation mode, where a disconnect is
                // expected and must not trigger a rejoin.
                if(!adding_flag){
                    info_update_flag = true;
                    iv_scan_state.setVisibility(View.GONE);
                    pb_configer.setVisibility(View.VISIBLE);
                    if(MeshService.getInstance() != null) {
                        MeshService.getInstance().API_exit_mesh();
                        MeshService.getInstance().API_join_mesh();
                    }else{
                        handler_join.postDelayed(runnable_joinMesh,2000);
                    }
                    tv.setText(MeshService.getInstance().API_get_list().size() + "/" + MeshGattServer.device_num +" 台");
                }

            } else if ("com.example.bluetooth.le.UPDATE_DEVICE_LIST".equals(action)){
                Log.e(TAG, "!!!!!!! UPDATE_DEVICE_LIST.");
                tv.setText(MeshService.getInstance().API_get_list().size() + "/" + MeshGattServer.device_num +" 台");
            }else if ("com.example.bluetooth.le.MESHINFO_UPDATE".equals(action)){
                Log.e(TAG, "!!!!MeshService.MESHINFO_UPDATE");
                info_update_flag = false;
                pingLight();
            }

        }
    };

    /**
     * Lists exactly the four actions that mGattUpdateReceiver handles.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.LOCAL_GATT_SERVER_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.LOCAL_GATT_SERVER_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.UPDATE_DEVICE_LIST");
        intentFilter.addAction("com.example.bluetooth.le.MESHINFO_UPDATE");
        return intentFilter;
    }


    private final static String TAG = "ConfigureActivity";

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, " onResume");
        tv.setText(MeshService.getInstance().API_get_list().size() + "/" + MeshService.getInstance().API_get_dev_num() +" 台");
        if(!MeshService.connection_st) {
            iv_scan_state.setVisibility(View.GONE);
            pb_configer.setVisibility(View.VISIBLE);
        }else {
            iv_scan_state.setVisibility(View.VISIBLE);
            pb_configer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("Config", "onBackPressed");
        MeshActivity.isHandleFlag = false;
        if (MeshActivity.creation_flag) {
            MeshActivity.creation_flag = false;
            configure_flag = false;
            Intent intent = new Intent(this,HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            HomeActivity.home_flag = true;
            configure_flag = false;
            finish();
            super.onBackPressed();
        }

    }

    /**
     * Loads the groups for this mesh. When none are stored, a placeholder ungrouped entry is both
     * shown and saved at position 0 with id 0, so index 0 always has an entry.
     */
    private void addGroup(){
        mRcycData = FileSpUtils.getInstance(getApplicationContext()).getGroupNameInfo(meshName);
        if(mRcycData == null|| mRcycData.size() ==0){
            mRcycData = new ArrayList<>();
            GroupBean bean = new GroupBean();
            bean.setGroupName("未分组");
            mRcycData.add(bean);
            FileSpUtils.getInstance(getApplicationContext()).addGroupNameInfo(meshName, "0", "0","未分组");
        }
    }

    /**
     * Needs mRecyclerView from initView and mRcycData from addGroup. The activity registers itself
     * for item clicks and long clicks.
     */
    private void initData(){
        recycleAdapter = new MyRcycAdapter(2,gContext,meshName);
        recycleAdapter.setDatas(mRcycData);
        mRecyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(this);
        recycleAdapter.setOnItemLongClickListener(this);
    }

    /**
     * Looks up every view, applies the scaled sizes and wires the click listeners. The connection
     * indicator starts as the scan icon when connected and as the spinner otherwise.
     */
    private void initView() {
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerView_con);
        LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(880), LinearLayout.LayoutParams.WRAP_CONTENT);
        p3.gravity = Gravity.CENTER_VERTICAL;
        mRecyclerView.setLayoutParams(p3);
        LinearLayoutManager llmanager = new LinearLayoutManager(this);
        llmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayout lin1 = (LinearLayout) findViewById(R.id.lin1);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(340));
        lin1.setLayoutParams(param);
        mRecyclerView.setLayoutManager(llmanager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        iv_backconf= (ImageView) findViewById(R.id.iv_back_conf);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(110), phoneUtils.get1920WScale(70));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = phoneUtils.get1920WScale(30);
        iv_backconf.setLayoutParams(params);

        ImageView top_title = (ImageView)findViewById(R.id.top_title);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(382), phoneUtils.get1920WScale(64));
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        top_title.setLayoutParams(params1);
        iv_backconf.setOnClickListener(this);

        iv_scan_state = (ImageView)findViewById(R.id.iv_scan_state);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(30), phoneUtils.get1920WScale(30));
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.rightMargin = phoneUtils.get1920WScale(30);
        iv_scan_state.setLayoutParams(params3);
        iv_scan_state.setOnClickListener(this);

        pb_configer = (ProgressBar)findViewById(R.id.progress_configer);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(60), phoneUtils.get1920WScale(60));
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        pb_configer.setLayoutParams(params2);

        iv_conf_addgroup = (ImageView) findViewById(R.id.iv_conf_addgroup);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(183), phoneUtils.get1920WScale(146));
        iv_conf_addgroup.setLayoutParams(param2);
        iv_conf_addgroup.setOnClickListener(this);

        TextView iv_conf_addgroup_text = (TextView) findViewById(R.id.iv_conf_addgroup_text);
        LinearLayout.LayoutParams par1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        par1.topMargin = phoneUtils.get1920WScale(20);
        iv_conf_addgroup_text.setLayoutParams(par1);
        iv_conf_addgroup_text.setTextSize(phoneUtils.get1920ScaleTextSize(26));
        LinearLayout create_group = (LinearLayout) findViewById(R.id.create_group);
        LinearLayout.LayoutParams ps1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ps1.gravity = Gravity.CENTER_VERTICAL;
        ps1.rightMargin = phoneUtils.get1920WScale(10);
        create_group.setLayoutParams(ps1);

        iv_conf_allselect = (ImageView) findViewById(R.id.img_config_all);
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(51), phoneUtils.get1920WScale(46));
        ps.gravity = Gravity.BOTTOM;
        ps.bottomMargin = phoneUtils.get1920WScale(20);
        ps.leftMargin = phoneUtils.get1920WScale(20);
        iv_conf_allselect.setLayoutParams(ps);
        iv_conf_allselect.setBackgroundResource(R.drawable.img_allselect);
        iv_conf_allselect.setOnClickListener(this);
        if(MeshService.connection_st){
            iv_scan_state.setVisibility(View.VISIBLE);
            pb_configer.setVisibility(View.GONE);
        }else{
            iv_scan_state.setVisibility(View.GONE);
            pb_configer.setVisibility(View.VISIBLE);
        }

        ll_groupset = (LinearLayout) findViewById(R.id.ll_groupset);
        ll_scan = (LinearLayout) findViewById(R.id.ll_scanlight);

        // The same LayoutParams object sizes both the group settings bar and the scan bar, giving
        // them the same height.
        LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(140));
        ll_groupset.setLayoutParams(p4);
        ll_scan.setLayoutParams(p4);

        RelativeLayout top_back = (RelativeLayout) findViewById(R.id.top_back);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(140));
        top_back.setLayoutParams(params4);

        bt_group_add = (Button) findViewById(R.id.bt_groupset_add);
        bt_group_cancle = (Button) findViewById(R.id.bt_groupset_cancle);
        bt_group_delete = (Button) findViewById(R.id.bt_groupset_delete);
        bt_group_name = (Button) findViewById(R.id.bt_groupset_name);
        bt_scan = (Button) findViewById(R.id.bt_scanlight);
        bt_scan_cancle = (Button) findViewById(R.id.bt_scanlight_cancle);
        bt_group_add.setOnClickListener(this);
        bt_group_cancle.setOnClickListener(this);
        bt_group_delete.setOnClickListener(this);
        bt_group_name.setOnClickListener(this);
        bt_scan.setOnClickListener(this);
        bt_scan_cancle.setOnClickListener(this);

        re_scan = (Button)findViewById(R.id.re_scan);
        re_scan.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_conf:
                Log.e(TAG,"iv_back_conf  home_flag = true");
                configure_flag = false;
                if (MeshActivity.creation_flag) {
                        Log.e(TAG,"creation_flag");
                    Intent intent = new Intent(this,HomeActivity.class);
                    startActivity(intent);
                    finish();
                    MeshActivity.creation_flag = false;

                }else{
                    Log.e(TAG,"finish");
                    HomeActivity.home_flag = true;
                    finish();
                }
                break;
            case R.id.iv_scan_state:
                // Manual refresh: pings every light and posts the list-refresh events at once,
                // without waiting for replies or running the group query.
                MeshService.getInstance().API_CMD_ping_all();
                Log.e(TAG, "reping.....");
                EventBus.getDefault().post(new AddgroupEvent());
                EventBus.getDefault().post(new UnGroupedEvent());
                EventBus.getDefault().post(new HomeEvent());
                break;
            case R.id.re_scan:
                // Reconnects with the stored "meshId". Its first four characters are parsed as a
                // decimal id and the next four are used as the password, so "12345678" gives id
                // 1234 and password "5678". The value needs at least 8 characters with digits
                // first. The new info is applied 2 s after leaving the mesh, and then a ping cycle
                // starts.
                MeshService.getInstance().API_exit_mesh();
                String mReceivedHomeID = SpUtil.getString(this, "meshId", "");
                Log.e("MeshLog",">>>>>>>>重连mesh>>>>>>>>>"+mReceivedHomeID);
                String mid = mReceivedHomeID.substring(0,4);
                String password = mReceivedHomeID.substring(4,8);
                final byte[] homeid = com.example.alinkforoffice.meshlib.BleUtil.int2byte(Integer.parseInt(mid));
                final byte[] pwd = password.getBytes();

                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                MeshService.getInstance().API_set_mesh_info(homeid,pwd,(byte)0xB0);
                                pingLight();
                            }
                        }
                        ,2000
                );
                break;
            case R.id.img_config_all:
                // Position -1 clears the selection in the list, and HomeActivity is told that all
                // groups are selected.
                recycleAdapter.setPosition(-1);
                iv_conf_allselect.setImageResource(R.drawable.img_allselect_click);
                HomeActivity.group_all = true;
                HomeActivity.home_flag = true;
                break;
            case R.id.iv_conf_addgroup:
                // The message is sent from a new thread, but handler belongs to the main looper,
                // so the dialog is still built on the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }.start();
                break;
            case R.id.bt_groupset_add:
                // Opens AddLightFragment for the long-pressed group and hides the grouped
                // fragment. The "yes" fragment exists here because the settings bar is only shown
                // after a long press on a non-zero position, which creates it.
                ll_groupset.setVisibility(View.GONE);
                Fragment gFragment = manager.findFragmentByTag("yes");
                ISADD = true;
                Fragment aFragment = manager.findFragmentByTag("add");
                if (aFragment == null) {
                    aFragment = new AddLightFragment();
                    manager.beginTransaction().add(R.id.fl_light, aFragment, "add").commit();
                    manager.beginTransaction().hide(gFragment).commit();
                } else {
                    manager.beginTransaction().show(aFragment).commit();
                    manager.beginTransaction().hide(gFragment).commit();
                }
                Log.e("longPosition",""+longPosition);
                ((AddLightFragment) aFragment).groupLight(longPosition, this);
                break;
            case R.id.bt_groupset_name:
                ll_groupset.setVisibility(View.GONE);
                new Thread() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }.start();
                break;
            case R.id.bt_groupset_delete:
                // Deletion steps, in order: read the group's id at longPosition, move its stored
                // lights to group 0, delete the entry, reset matching devices in memory, and send
                // the unset command to every light. The remaining groups are then renumbered to
                // their list index so positions stay contiguous; for example, positions 0, 1, 3
                // become 0, 1, 2. Finally the ungrouped view is selected.
                ll_groupset.setVisibility(View.GONE);
                String id = FileSpUtils.getInstance(this).getLightGroupID(meshName,""+longPosition);

                List<LightInfo> list = FileSpUtils.getInstance(gContext).getLightInfo(meshName,id);
                for(int i = 0;i<list.size();i++){
                    FileSpUtils.getInstance(gContext).upDateLightGroupid(meshName,list.get(i).getMacid(),"0");

                }
                FileSpUtils.getInstance(this).deleteGroupName(meshName,""+longPosition);
                Log.e("Config","delete group: "+longPosition);
                for (int i = 0; i < MeshService.getInstance().API_get_list().size(); ++i) {
                    // The parsed id is cast to byte so it matches the signed value stored from
                    // reply byte 12.
                    if(MeshService.getInstance().API_get_list().get(i).groupId == (byte)Integer.parseInt(id))
                        MeshService.getInstance().API_get_list().get(i).groupId = 0;
                }
                BleUtil.API_CMD_unset_group(broadcastAddr,(byte)Integer.parseInt(id));
                mRcycData = FileSpUtils.getInstance(this).getGroupNameInfo(meshName);
                for(int i =0 ;i<mRcycData.size();i++){
                    FileSpUtils.getInstance(this).upDataGroupID(meshName,i+"",mRcycData.get(i).getGroupName());
                }
                mRcycData = FileSpUtils.getInstance(this).getGroupNameInfo(meshName);
                recycleAdapter.setDatas(mRcycData);
                recycleAdapter.setPosition(0);
                Fragment gFragment3 = manager.findFragmentByTag("yes");
                Fragment unFragment = manager.findFragmentByTag("no");
                Fragment aFragment2 = manager.findFragmentByTag("add");
                manager.beginTransaction().show(unFragment).commit();
                lastFragment = unFragment;
                manager.beginTransaction().hide(gFragment3).commit();
                if (aFragment2 != null) {
                    manager.beginTransaction().hide(aFragment2).commit();
                    ISADD = false;
                }
                EventBus.getDefault().post(new UnGroupedEvent());
                break;
            case R.id.bt_groupset_cancle:
                // Closes the settings bar and shows the grouped fragment again.
                ll_groupset.setVisibility(View.GONE);
                Fragment gFragment2 = manager.findFragmentByTag("yes");
                manager.beginTransaction().show(gFragment2).commit();
                break;
            case R.id.bt_scanlight:
                // adding_flag is set before leaving the mesh so the disconnect broadcast that
                // follows does not trigger a rejoin. Message 3 then starts lightScan on the main
                // thread.
                ll_scan.setVisibility(View.GONE);
                scanFlag = false;
                new Thread() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        adding_flag = true;
                        if(MeshService.getInstance()!=null) {
                            MeshService.getInstance().API_exit_mesh();
                        }
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                }.start();
                break;
            case R.id.bt_scanlight_cancle:
                ll_scan.setVisibility(View.GONE);
                scanFlag = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int postion) {
        Log.e("onItemLongClick",""+postion);
        GroupedFragment.grouped_flag = true;
        HomeActivity.group_all = false;
        HomeActivity.home_flag = false;
        longPosition = postion;
        groupFlag = true;
        iv_conf_allselect.setImageResource(R.drawable.img_allselect);
        if (postion != clickPosition) {
            clickPosition = postion;
            recycleAdapter.setPosition(clickPosition);
        } else {
            recycleAdapter.setPosition(clickPosition);
        }
        if (postion != 0) {
            ll_groupset.setVisibility(View.VISIBLE);
            ll_scan.setVisibility(View.GONE);
            groupFlag = true;
        } else {
            ll_scan.setVisibility(View.VISIBLE);
            ll_groupset.setVisibility(View.GONE);
            scanFlag = true;
        }

        if (postion == 0) { //判断是否有其他状态的fragment被挂起
            Fragment unFragment = manager.findFragmentByTag("no");
            manager.beginTransaction().show(unFragment).commit();
            if (ISADD) {
                Fragment aFragment = manager.findFragmentByTag("add");
                manager.beginTransaction().hide(aFragment).commit();
                ISADD = false;
            } else {
                // The ungrouped fragment was just shown, so it is hidden only when the previous
                // fragment was a different one.
                if (lastFragment != uFragment)
                    manager.beginTransaction().hide(lastFragment).commit();
            }
            lastFragment = unFragment;
        } else {
            Fragment gFragment = manager.findFragmentByTag("yes");
            Fragment conFragment = manager.findFragmentByTag("control");
            Fragment unFragment = manager.findFragmentByTag("no");
            // For a real group, the ungrouped fragment is hidden first, whatever was showing
            // before.
            manager.beginTransaction().hide(unFragment).commit();
            if (gFragment == null) {
                gFragment = new GroupedFragment();
                manager.beginTransaction().add(R.id.fl_light, gFragment, "yes").commit();
                ((GroupedFragment) gFragment).upDataFrg(postion,getApplicationContext(),meshName);
                ((ControlFragment) conFragment).upDataFrg(postion,getApplicationContext(),meshName);
            } else {
                manager.beginTransaction().show(gFragment).commit();
                ((GroupedFragment) gFragment).upDataFrg(postion,getApplicationContext(),meshName);
                ((ControlFragment) conFragment).upDataFrg(postion,getApplicationContext(),meshName);

                if (lastFragment != gFragment)
                    manager.beginTransaction().hide(lastFragment).commit();
            }

            if (ISADD) {
                Fragment aFragment = manager.findFragmentByTag("add");
                manager.beginTransaction().hide(aFragment).commit();
                ISADD = false;
            } else {
                // Coming from the ungrouped view, that fragment is hidden and the grouped fragment
                // is refreshed again for this position.
                if (lastFragment == manager.findFragmentByTag("no")) {
                    manager.beginTransaction().hide(lastFragment).commit();
                    ((GroupedFragment) gFragment).upDataFrg(postion,getApplicationContext(),meshName);
                    ISADD = false;
                }
            }
            // Marks the grouped view as opened by a long press; onItemClick resets it to false.
            GroupedFragment.flag = true;
            EventBus.getDefault().post(new UpdataEvent(postion));
            lastFragment = gFragment;
        }
        Log.e("onItemLongClick+long",""+longPosition);
    }

    @Override
    public void onItemClick(View view, int postion) {
        Log.e("ItemLog",">>>>>>>>onItemClick>>>>>>>>>>>");
        GroupedFragment.flag = false;
        GroupedFragment.grouped_flag = true;
        HomeActivity.group_all = false;
        HomeActivity.home_flag = false;
        iv_conf_allselect.setImageResource(R.drawable.img_allselect);
        if (postion != clickPosition) {
            clickPosition = postion;
            recycleAdapter.setPosition(clickPosition);
        } else {
            recycleAdapter.setPosition(clickPosition);
        }
        if (groupFlag) {
            ll_groupset.setVisibility(View.GONE);
            groupFlag = false;
        }

        if (postion == 0) { //判断是否有其他状态的fragment被挂起
            Fragment unFragment = manager.findFragmentByTag("no");
            manager.beginTransaction().show(unFragment).commit();
            if (ISADD) {
                Fragment aFragment = manager.findFragmentByTag("add");
                manager.beginTransaction().hide(aFragment).commit();
                ISADD = false;
            } else {
                if (lastFragment != uFragment)
                    manager.beginTransaction().hide(lastFragment).commit();
            }
            // Resets the grouped fragment's selection to the ungrouped entry and group id 0.
            GroupedFragment.mposition = 0;
            GroupedFragment.mgroup_id = 0;
            lastFragment = unFragment;
        } else {
            if (scanFlag) {
                ll_scan.setVisibility(View.GONE);
                scanFlag = false;
            }
            Fragment gFragment = manager.findFragmentByTag("yes");
            Fragment conFragment = manager.findFragmentByTag("control");
            if (gFragment == null) {
                gFragment = new GroupedFragment();
                manager.beginTransaction().add(R.id.fl_light, gFragment, "yes").commit();
                ((GroupedFragment) gFragment).upDataFrg(postion,getApplicationContext(),meshName);
                ((ControlFragment) conFragment).upDataFrg(postion,getApplicationContext(),meshName);
            } else {
                manager.beginTransaction().show(gFragment).commit();
                ((GroupedFragment) gFragment).upDataFrg(postion,getApplicationContext(),meshName);
                ((ControlFragment) conFragment).upDataFrg(postion,getApplicationContext(),meshName);
            }

            if (ISADD) {
                Fragment aFragment = manager.findFragmentByTag("add");
                manager.beginTransaction().hide(aFragment).commit();
                ISADD = false;
            } else {
                if (lastFragment == manager.findFragmentByTag("no")) {
                    manager.beginTransaction().hide(lastFragment).commit();
                    ISADD = false;
                }
            }
            EventBus.getDefault().post(new UpdataEvent(postion));
            // Recorded so the next switch knows which fragment to hide.
            lastFragment = gFragment;
        }
    }


    /**
     * The EventBus library calls the onEventMainThread methods on the main thread. This one only
     * redraws the list, for example after a group is added or renamed.
     */
    public void onEventMainThread(GroupAddEvent event) {
        Log.e(TAG, "GroupAddEvent is ok2");
        recycleAdapter.notifyDataSetChanged();
    }

    /**
     * Re-applies the last tapped position and its state to the adapter, and shows the all-select
     * image as not selected.
     */
    public void onEventMainThread(LightStateEvent event) {
        Log.e("-=-clickPosition=-","clickPosition "+clickPosition);
        recycleAdapter.setPosition(clickPosition);
        recycleAdapter.setState(clickPosition);
        iv_conf_allselect.setImageResource(R.drawable.img_allselect);
    }

    /**
     * Reloads the groups from storage, because the sender may have changed them.
     */
    public void onEventMainThread(AddgroupEvent event) {
        Log.e(TAG, "AddgroupEvent is ok");
        mRcycData = FileSpUtils.getInstance(this).getGroupNameInfo(meshName);
        recycleAdapter.setDatas(mRcycData);
    }

    public void onEventMainThread(UpDateListEvent event) {
        recycleAdapter.notifyDataSetChanged();
    }

    /**
     * adv_state decides the direction. When true, the mesh is left and a new one is created, with
     * adding_flag set so disconnects are ignored. When false, creation mode ends, the mesh is
     * rejoined and the spinner shows until the connected broadcast arrives.
     */
    public void onEventMainThread(AdvEvent event) {
        Log.e(TAG, "GroupAddEvent is ok1");
        if(UngroupedFragment.adv_state)
        {
            adding_flag = true;
            if(MeshService.getInstance() != null){
                MeshService.getInstance().API_exit_mesh();
            }
            MeshService.getInstance().API_create_mesh();
        }else{
            if(MeshService.getInstance() != null) {
                adding_flag = false;
                MeshService.getInstance().API_exit_create_mesh();
                MeshService.getInstance().API_join_mesh();
                iv_scan_state.setVisibility(View.GONE);
                pb_configer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacks(runnable_group);
        mHandler2.removeCallbacksAndMessages(null);
        mHandler3.removeCallbacksAndMessages(null);
        if (FileSpUtils.getInstance(gContext).getStrRecordFromSP(meshName+ "select","1").equals("1")) {
            HomeActivity.group_all = true;
        } else {
            HomeActivity.group_all = false;
        }
        ISADD = false;
        unregisterReceiver(mGattUpdateReceiver);
        EventBus.getDefault().post(new HomeEvent());

        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts a group refresh cycle: ping every light, then run runnable_group 2 s later.
     */
    private void pingLight(){
        MeshService.getInstance().API_CMD_ping_all();
        mHandler.postDelayed(runnable_group, 2000);
    }

    /**
     * True from the start of a group query until the first reply reaches mcallback; used to detect
     * a cycle with no replies at all.
     */
    private boolean isCallBackGroup = true;
    /**
     * Clears the replies of the previous cycle and broadcasts the group-id query. Two checks are
     * queued 2 s later: one sets BluetoothControlView.send_to_light, and the other runs
     * updatelist_runnable only when no reply has arrived. In that case infoList is empty, so every
     * known light is stored with group 0.
     */
    Runnable runnable_group = new Runnable() {
        @Override
        public void run() {
            Log.d("ConfigureActivity", "send_sm_no_req_group");
            infoList.clear();
            isCallBackGroup = true;
            BleUtil.API_CMD_get_group_id(broadcastAddr);
            Log.e("MeshLog", ">>>>>>>>>拼组>>>>>>>>>>");
            mHandler2.postDelayed(runnable_group1,2000);
            mHandler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isCallBackGroup) {
                        mHandler2.post(updatelist_runnable);
                    }

                }
            },2000);
        }
    };
    Runnable runnable_group1 = new Runnable() {
        @Override
        public void run() {
            Log.d("ConfigureActivity","runnable_group1");
            BluetoothControlView.send_to_light = true;

        }
    };
    /**
     * Set by handler case 1 and read by textWatcher while the create-group dialog is open.
     */
    private TextView name_hint;
    private EditText et_txt;
    /**
     * On each change, compares the text with its Utils.stringFilter result. A difference shows the
     * ban icon and a toast; otherwise the icon is cleared.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String ss = et_txt.getText().toString();
            String str = Utils.stringFilter(et_txt.getText().toString());
            if(!ss.equals(str)){
                name_hint.setBackgroundResource(R.drawable.ban);
                AlinkApp.showToast("含有非法字符！");
            }else {
                name_hint.setBackgroundResource(R.drawable.ban_null);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };
    /**
     * Used to retry joining the mesh 2 s later when MeshService.getInstance() returned null.
     */
    Handler handler_join = new Handler();
    /**
     * Joins the mesh. If a disconnect has marked the mesh info as stale and MESHINFO_UPDATE has
     * not arrived yet, it exits again straight away.
     */
    Runnable runnable_joinMesh = new Runnable() {

        @Override
        public void run() {
            if (MeshService.getInstance() != null) {
                MeshService.getInstance().API_join_mesh();
                if (info_update_flag) {
                    MeshService.getInstance().API_exit_mesh();
                }
            }
        }
    };


    /**
     * Clears MeshActivity.isHandleFlag when run.
     */
    Runnable is_handler_runnable = new Runnable() {

        @Override
        public void run() {
            MeshActivity.isHandleFlag = false;

        }
    };

}
