/*
 * Runs the mesh-lighting control screen: it loads the stored mesh id and name, seeds group and
 * scene records in the FileSpUtils database when they are empty, and places three fragments, two
 * sharing the left side through show/hide and one on the right. It joins the Bluetooth mesh
 * through the MeshService singleton, takes light reports in mcallback and reacts to connection and
 * device-list broadcasts in mGattUpdateReceiver. Results go into the database and SpUtil keys, and
 * a chain of delayed Runnables on handler (ping, group query, refresh) rebuilds the group list
 * pushed to the fragments. Leaving exits the mesh and resets HomeActivity's static selection
 * state.
 */
package com.example.alinkforoffice.ui.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.HomeActivity;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.bean.GroupBean;
import com.example.alinkforoffice.bean.LightInfo;
import com.example.alinkforoffice.bean.SceneBean;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.meshlib.DeviceBean;
import com.example.alinkforoffice.meshlib.MeshCallback;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.ui.dialog.LoadingDialog;
import com.example.alinkforoffice.ui.dialog.ProjectDialog;
import com.example.alinkforoffice.ui.fragment.NewAdjustFragment;
import com.example.alinkforoffice.ui.fragment.NewControlFragment;
import com.example.alinkforoffice.ui.fragment.NewViewFragment;
import com.example.alinkforoffice.ui.obj.AdjustGroup;
import com.example.alinkforoffice.ui.obj.AdjustLight;
import com.example.alinkforoffice.ui.obj.AdjustPlace;
import com.example.alinkforoffice.ui.obj.LightServerBean;
import com.example.alinkforoffice.ui.obj.PlaceAndGroupEvent;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.ui.utils.NetLogic;
import com.example.alinkforoffice.ui.utils.NetRequest;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.ypy.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The view fields are package-private because NewControlActivity$$ViewBinder assigns and clears
 * them directly.
 */
public class NewControlActivity extends FragmentActivity {
	@BindView(R.id.new_control_bg)
	LinearLayout newControlBg;
	@BindView(R.id.control_top_back)
	ImageView controlTopBack;
	@BindView(R.id.control_top_back_bg)
	RelativeLayout controlTopBackBg;
	@BindView(R.id.control_top_title)
	TextView controlTopTitle;
	@BindView(R.id.control_top_search_progress)
	ProgressBar controlTopSearchProgress;
	@BindView(R.id.control_top_search_img)
	ImageView controlTopSearchImg;
	@BindView(R.id.control_top_search_bg)
	RelativeLayout controlTopSearchBg;
	@BindView(R.id.control_top_text_show)
	TextView controlTopTextShow;
	@BindView(R.id.control_top_bg)
	RelativeLayout controlTopBg;
	@BindView(R.id.right_fragment)
	FrameLayout rightFragment;
	@BindView(R.id.left_fragment1)
	FrameLayout leftFragment1;
	@BindView(R.id.left_fragment2)
	FrameLayout leftFragment2;
	private PhoneUtils phoneUtils;
	private FileSpUtils fileSpUtils;
	private NewViewFragment viewFragment;
	private List<SceneBean> sceneBeanList;
	private NewControlFragment controlFragment;
	private NewAdjustFragment adjustFragment;
	private List<AdjustPlace> placeList;
	private List<AdjustGroup> groupList;
	private String meshName;
	private String meshId;

	/**
	 * Checked by runnable_joinMesh, which exits the mesh again right after joining while it is
	 * true; the MESHINFO_UPDATE broadcast sets it to false.
	 */
	private boolean info_update_flag = false;
	/**
	 * Public and static; true while Scan_light(true) has the service in create mode. The
	 * disconnect handler skips both rejoin paths while it is set, and onDestroy clears it so a
	 * later instance starts at false.
	 */
	public static boolean adding_flag = false;
	/**
	 * Set true for 20 s after a light scan ends. While it is false on API levels above 24 and no
	 * mesh is being created, a disconnect runs a full exit and initBle instead of a plain rejoin.
	 */
	private static boolean sdk_ble = false;

	/**
	 * Home ids seen in LE scan results while isCompleted is true; an id already in the list is not
	 * added again.
	 */
	private List<String> scanIdList = new ArrayList<>();


	private BluetoothAdapter ble_adapter;
	/**
	 * Whether mLeScanCallback is registered with the LE scanner, so initBle can stop a running
	 * scan before applying mesh credentials.
	 */
	private boolean mScanning;


	/**
	 * Back-button path: it undoes the EventBus and receiver registrations from onCreate, resets
	 * HomeActivity's selection to all groups with ids 0, exits the mesh and then finishes.
	 */
	@OnClick({R.id.control_top_back_bg})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.control_top_back_bg:
				EventBus.getDefault().unregister(this);
				HomeActivity.group_all = true;
				HomeActivity.group_id = 0;
				HomeActivity.place_id = 0;
				scencePosition = -1;
				unregisterReceiver(mGattUpdateReceiver);
				MeshService.getInstance().API_exit_mesh();
				finish();
				break;
		}
	}



	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Null is passed whether or not a saved state exists, so the framework restores no saved
		// fragments and initData can add fresh instances without duplicates.
		super.onCreate(savedInstanceState != null ? null : savedInstanceState);
		setContentView(R.layout.activity_new_control);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);

		// The database stays open from here until closeDataBase in onDestroy; the FileSpUtils
		// reads and writes in this class run in between.
		FileSpUtils.getInstance(this).openDataBase();
		fileSpUtils = FileSpUtils.getInstance(this);
		phoneUtils = PhoneUtils.getInstance(this);
		// Both fall back to "11223344". initBle later splits meshId into a numeric home id and a
		// four-character password, so a stored value must be 5 to 8 digits.
		meshId = SpUtil.getString(NewControlActivity.this, "meshId", "11223344");
		meshName = SpUtil.getString(NewControlActivity.this, "mesh", "11223344");
		AlinkApp.JLog(">>>>>>meshId>>>>>>"+meshId);
		AlinkApp.JLog(">>>>>>meshName>>>>>>"+meshName);
		// Order matters: initLayout uses phoneUtils and meshName set above, and initData creates
		// the fragments that initClick attaches listeners to.
		initView();
		initLayout();
		initData();
		initClick();




		// enable() only asks for Bluetooth to be switched on and returns at once; scanLeDevice
		// checks the state again before scanning.
		BluetoothManager ble_manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		ble_adapter = ble_manager.getAdapter();
		if (!ble_adapter.isEnabled()) {
			ble_adapter.enable();
		}

		// The same callback and the eleven channels 0x20 to 0x2a are registered again in
		// mMeshConnection.onServiceConnected.
		MeshService.getInstance().API_register_mesh_data_callback(mcallback);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 0x20);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 0x21);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 0x22);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 0x23);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 0x24);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 0x25);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 0x26);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 0x27);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 0x28);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 0x29);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 0x2a);



		// Joins right away unless MeshService.connection_st reports the mesh as already connected.
		if (!MeshService.connection_st && MeshService.getInstance() != null) {
			if (MeshService.getInstance() != null) {
				Log.e("czj", ">>>>>>>>加入1>>>>>>>>>");
				MeshService.getInstance().API_join_mesh();
			} else {
				Log.e("czj", ">>>>>>>>加入2>>>>>>>>>");
				handler.postDelayed(runnable_joinMesh, 2000);
			}
		}

		// Unregistered again by the back button, onBackPressed and onDestroy.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());


        BleUtil.initColorMap();
	}

	/**
	 * Deferred join posted 2 s later by the disconnect handler or initBle when no service instance
	 * is available.
	 */
	private Runnable runnable_joinMesh = new Runnable() {
		@Override
		public void run() {
			if (MeshService.getInstance() != null) {
				MeshService.getInstance().API_join_mesh();
				if (info_update_flag)
					MeshService.getInstance().API_exit_mesh();
			}
		}
	};

	/**
	 * Receives mesh data packets: byte 4 selects the report type and the leading bytes identify
	 * the sending light, which is matched against MeshService's device list.
	 */
	private final MeshCallback mcallback = new MeshCallback(){
		@Override
		public void create_join_callback(int code) {
			Log.e("wjk", "create_join_callback" + code);
		}

		@Override
		public void on_recv_mesh_data(byte type, byte[] data, boolean isValid) {
			Log.e("lyq" , "on_recv, type:" + type + " flag:" + isValid + " " + com.example.alinkforoffice.meshlib.BleUtil.bytesToHexString(data));
			// Byte 4 is read next, so shorter packets are dropped; each branch below also checks
			// the length for the highest index it reads.
			if (data == null || data.length < 5) {
				return;
			}
			// group id reported by a light
			if (data[4] == (byte) 215 && data.length > 12) {

				// The first four bytes are the virtual address compared with each device's
				// getvAddr() below.
				byte[] vaddr_sub = new byte[4];
				System.arraycopy(data, 0, vaddr_sub, 0, 4);
				Log.e("mcallback", data[12] + "");
				// groupid is the signed decimal of byte 12, so a raw 0xFF reads as "-1", and that
				// value is not added as a new group.
				String groupid = data[12] + "";
				if(!fileSpUtils.compareGroupID(meshId, groupid) && data[12] != (byte)-1){
					// The current group count goes in with the new id: with 2 groups stored and id
					// 3, the call gets "2", "3" and the ble_group text followed by 3.
					int count = fileSpUtils.getGroupCount(meshId);
					Log.e("czj" , ">>>>>>>>>count>>>>>>>>>"+count);
					Log.e("mcallback", "count : " + count);
					fileSpUtils.addGroupNameInfo(meshId, "" + count, groupid,
							getString(R.string.ble_group) + groupid);
				}
				for (DeviceBean deviceBean : MeshService.getInstance().API_get_list()) {
					Log.e("czj" , ">>>>>>>>>ver>>>>>>>>>"+deviceBean.ver);
					Log.e("mcallback --ver", deviceBean.ver);
					String ver = deviceBean.ver;
					if (BleUtil.compareVAddr(vaddr_sub, deviceBean.getvAddr())) {
						// A light whose ver contains "16388" is recorded with group 0 whatever
						// byte 12 holds; others take byte 12, and updateLight writes the result to
						// the database.
						if (ver.contains("16388")) {
							deviceBean.groupId = 0;
						} else {
							deviceBean.groupId = data[12];
						}
						updateLight(deviceBean.getBtAddrStr(), deviceBean.groupId,ver);
					}
				}
				for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
					if (com.example.alinkforoffice.meshlib.BleUtil.compareVAddr(vaddr_sub, MeshService.getInstance().API_get_list().get(i).getvAddr())) {
						MeshService.getInstance().API_get_list().get(i).groupId = Integer.parseInt(groupid);
					}
				}
				// Removing before posting debounces a burst of group reports into one refresh 2 s
				// after the last one.
				handler.removeCallbacks(runnable_refreshItem);
				handler.postDelayed(runnable_refreshItem, 2000);
			}else if (data[4] == (byte) 113 && data.length > 6) {
				Log.e("lyq" , "on_recv(byte) 0x71, type:" + type + " flag:" + isValid + " " + com.example.alinkforoffice.meshlib.BleUtil.bytesToHexString(data));
				for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
					if (BleUtil.bytesToHexString(data).substring(0,10).equals(BleUtil.bytesToHexString(MeshService.getInstance().API_get_list().get(i)
							.getvAddr()).substring(0,10))) {
						// For each axis a raw 50 stores the marker "50" and any other value stores
						// "55"; runnable_updateXY uploads the stored value only under "55" and
						// sends "50" otherwise, e.g. 70 is uploaded as 70 and 50 as 50.
						if (data[5] == 50) {
							SpUtil.putString(NewControlActivity.this, meshId + "x" + MeshService.getInstance().API_get_list().get(i).getBtAddrStr(), data[5] + "");
							SpUtil.putString(NewControlActivity.this, meshId + "xoff" + MeshService.getInstance().API_get_list().get(i).getBtAddrStr(), "50");
						} else {
							SpUtil.putString(NewControlActivity.this, meshId + "x" + MeshService.getInstance().API_get_list().get(i).getBtAddrStr(), data[5] + "");
							SpUtil.putString(NewControlActivity.this, meshId + "xoff" + MeshService.getInstance().API_get_list().get(i).getBtAddrStr(), "55");
						}

						if (data[6] == 50) {
							SpUtil.putString(NewControlActivity.this, meshId + "y" + MeshService.getInstance().API_get_list().get(i).getBtAddrStr(), data[6] + "");
							SpUtil.putString(NewControlActivity.this, meshId + "yoff" + MeshService.getInstance().API_get_list().get(i).getBtAddrStr(), "50");
						} else {
							SpUtil.putString(NewControlActivity.this, meshId + "y" + MeshService.getInstance().API_get_list().get(i).getBtAddrStr(), data[6] + "");
							SpUtil.putString(NewControlActivity.this, meshId + "yoff" + MeshService.getInstance().API_get_list().get(i).getBtAddrStr(), "55");
						}
					}

				}
			} else if (data[4] == (byte) 119 && data.length > 7) {

				// 119 is 0x77, a moving light's angle: x (two bytes) and y are stored per light under
				// "anglex"/"angley" plus its address, which NewViewFragment reads. The colour keys
				// stay as the 0x71 answer set them.
				Log.e("lyq" , "on_recv(byte) 0x71, type:" + type + " flag:" + isValid + " " + com.example.alinkforoffice.meshlib.BleUtil.bytesToHexString(data));

				// Byte 6 is the high byte; a negative sum from the signed low byte is shifted up
				// by 256, e.g. bytes 0xC8 and 0x00 give -56 and then 200.
				int x = data[5] + data[6] * 256;
				int y = data[7];
				if (x < 0) {
					x = 256 + x;
				}

				for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
					if (BleUtil.bytesToHexString(data).substring(0,10).equals(BleUtil.bytesToHexString(MeshService.getInstance().API_get_list().get(i)
							.getvAddr()).substring(0,10))) {
						SpUtil.putString(NewControlActivity.this, meshId + "anglex" + MeshService.getInstance().API_get_list().get(i).getBtAddrStr(), x + "");
						SpUtil.putString(NewControlActivity.this, meshId + "angley" + MeshService.getInstance().API_get_list().get(i).getBtAddrStr(), y + "");
					}
				}
			}
		}
	};

    /**
     * Rebuilds the group list from the database and sends status and move-status queries to
     * BleUtil.broadcastAddr; posted 2 s after group reports or after a full device list.
     */
    private Runnable runnable_refreshItem = new Runnable() {
		@Override
		public void run() {
			initGroup();
			BleUtil.get_light_status(BleUtil.broadcastAddr);
			BleUtil.API_CMD_STATUS_MOVE(BleUtil.broadcastAddr);
			AlinkApp.JLog(">>>>>>>>刷新列表>>>>>>>>>");
		}
	};

    /**
     * Keyed by mesh id and Bluetooth address: an existing record only gets its group id changed,
     * while a new one is created with the address as its name and the given version.
     */
    public void updateLight(String btaddr, int id, String ver) {
		if (fileSpUtils.compareLightBtAddr(meshId,btaddr)) {
			fileSpUtils.upDateLightGroupid(meshId,btaddr,""+id);
		}else {
			fileSpUtils.addLightInfo(meshId,btaddr,""+id,btaddr,ver);
		}
	}

	/**
	 * Sends the ping-all command, then schedules runnable_group after 50 ms per known device with
	 * a 2 s floor: 10 devices give 2000 ms, 60 give 3000 ms.
	 */
	private void pingLight(){
		MeshService.getInstance().API_CMD_ping_all();
		if(MeshService.getInstance().API_get_dev_num()*50 < 2000){
			handler.removeCallbacks(runnable_group);
			handler.postDelayed(runnable_group, 2000);
		}else {
			handler.removeCallbacks(runnable_group);
			handler.postDelayed(runnable_group, MeshService.getInstance().API_get_dev_num()*50);
		}
	}

	/**
	 * Handles the four actions from makeGattUpdateIntentFilter: connect is only logged, disconnect
	 * rejoins, a device-list update records lights and progress, and a mesh-info update starts the
	 * ping and group-query chain.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.example.bluetooth.le.LOCAL_GATT_SERVER_CONNECTED".equals(action)) {
				Log.e("czj" , ">>>>>>>>>连接>>>>>>>>>>");
			} else if ("com.example.bluetooth.le.LOCAL_GATT_SERVER_DISCONNECTED".equals(action)) {
				Log.e("czj" , ">>>>>>>>>断开>>>>>>>>>>");
				// A disconnect on API levels above 24 re-applies the mesh credentials after 1 s,
				// unless a scan ended in the last 20 s or a mesh is being created. Otherwise it
				// rejoins at once, but not while a mesh is being created.
				if (Build.VERSION.SDK_INT > 24 && !sdk_ble && !adding_flag) {
					Log.e("bleMesh" , ">>>>>>sdk>24 不断开>>>>>>>24");
					AlinkApp.showToast("断开重连");
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							MeshService.getInstance().API_exit_mesh();
							initBle(meshId);
						}
					}, 1000);
				}else if (!adding_flag) {
					if (MeshService.getInstance() != null) {
						Log.e("bleMesh" , ">>>>>>MeshService!=null>>>>>>>");
						MeshService.getInstance().API_exit_mesh();
						MeshService.getInstance().API_join_mesh();
					}else {
						Log.e("bleMesh" , ">>>>>>MeshService==null>>>>>>>");
						handler.postDelayed(runnable_joinMesh, 2000);
					}
				}

			} else if ("com.example.bluetooth.le.UPDATE_DEVICE_LIST".equals(action)) {
				// left_num is the size of the service's device list and right_num the device count
				// the service reports; the header shows them as left/right.
				int left_num = MeshService.getInstance().API_get_list().size();
				int right_num = MeshService.getInstance().API_get_dev_num();

                ShowTopProgress(left_num,right_num);

				Log.e("czj" , ">>>>>>>>>扫灯>>>>>>>>>>");
				// Lights are written to the database only once the list has caught up with the
				// reported count.
				if (left_num >= right_num) {
					List<DeviceBean> beanList = new ArrayList<>();
					beanList.addAll(MeshService.getInstance().API_get_list());
					for (int i = 0; i < beanList.size(); i++) {
						// A light stored under another mesh id is deleted there first, so an
						// address belongs to one mesh in the database; lights not yet stored under
						// meshId are then added with their group id, name and version.
						String mesh = fileSpUtils.getMeshIdByLmac(beanList.get(i).getBtAddrStr());
						if (mesh != null && !mesh.equals(meshId)){
							fileSpUtils.deleteLightInfo2(mesh,beanList.get(i).getBtAddrStr());
						}
						if(!fileSpUtils.compareLightBtAddr(meshId,beanList.get(i).getBtAddrStr())){
							AlinkApp.JLog(">>>>>新设备>>>>>>"+beanList.get(i).ver);
							fileSpUtils.addLightInfo(meshId,beanList.get(i).getBtAddrStr(),""+beanList.get(i).groupId,beanList.get(i).getDeviceName(),beanList.get(i).ver);
						}
					}
					// During a light scan each full list schedules a refresh; otherwise isStable
					// starts true and is cleared here, so only the first full list in this
					// activity does.
					if (HomeActivity.isSaoLight){
						handler.removeCallbacks(runnable_refreshItem);
						handler.postDelayed(runnable_refreshItem, 2000);
					}else {
						if(isStable){
							handler.removeCallbacks(runnable_refreshItem);
							handler.postDelayed(runnable_refreshItem, 2000);
							isStable = false;
						}
					}
				}
			} else if ("com.example.bluetooth.le.MESHINFO_UPDATE".equals(action)) {
				// Clearing the flag keeps a pending runnable_joinMesh joined, then pingLight
				// starts the chain pingLight, runnable_group, UpdateLightRun, which ends in
				// message 1000001.
				info_update_flag = false;
				Log.e("czj" , ">>>>>>>>>配灯>>>>>>>>>>");
				pingLight();
			}

		}
	};

    private Runnable runnable_dialogdiss = new Runnable() {
		@Override
		public void run() {
			LoadingDialog.newdismissLoadingDialog();
		}
	};

	/**
	 * These action strings must match the checks in mGattUpdateReceiver.onReceive; an action added
	 * to only one side is either not delivered or ignored.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.LOCAL_GATT_SERVER_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.LOCAL_GATT_SERVER_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.UPDATE_DEVICE_LIST");
		intentFilter.addAction("com.example.bluetooth.le.MESHINFO_UPDATE");
		return intentFilter;
	}

	/**
	 * On binding it repeats the callback and channel registration from onCreate, then applies the
	 * mesh credentials from meshId through initBle.
	 */
	private final ServiceConnection mMeshConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d("mesh", " !!!!! mesh onServiceConnected");
			MeshService.getInstance().API_register_mesh_data_callback(mcallback);
			MeshService.getInstance().API_register_mesh_data_channel((byte) 0x20);
			MeshService.getInstance().API_register_mesh_data_channel((byte) 0x21);
			MeshService.getInstance().API_register_mesh_data_channel((byte) 0x22);
			MeshService.getInstance().API_register_mesh_data_channel((byte) 0x23);
			MeshService.getInstance().API_register_mesh_data_channel((byte) 0x24);
			MeshService.getInstance().API_register_mesh_data_channel((byte) 0x25);
			MeshService.getInstance().API_register_mesh_data_channel((byte) 0x26);
			MeshService.getInstance().API_register_mesh_data_channel((byte) 0x27);
			MeshService.getInstance().API_register_mesh_data_channel((byte) 0x28);
			MeshService.getInstance().API_register_mesh_data_channel((byte) 0x29);
			MeshService.getInstance().API_register_mesh_data_channel((byte) 0x2a);

			initBle(meshId);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d("mesh", " !!!!! mesh onServiceDisconnected");
		}
	};

	private byte[] scanRecord;

	private String str_homeid;

	boolean groupflag = true;
	int n = 1;
	/**
	 * Set to the four-digit home id followed by the four-character password once a matching
	 * advertisement is found while isCompleted is false.
	 */
	private String mReceivedHomeID = "";
	/**
	 * Selects what scan results do: true collects home ids into scanIdList, false searches the raw
	 * record for a home id and password and turns true once one is found.
	 */
	private boolean isCompleted = true;

	/**
	 * The work runs through runOnUiThread, so scanIdList and the shared fields are touched on the
	 * main thread like the handler's Runnables.
	 */
	private ScanCallback mLeScanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final BluetoothDevice device = result.getDevice();
					scanRecord = result.getScanRecord().getBytes();
					str_homeid = MeshService.getInstance().API_get_mesh_homeid_from_scan(device.getAddress(), result.getScanRecord().getBytes());
					if (str_homeid != null && isCompleted) {
						if (!scanIdList.contains(str_homeid)) {
							scanIdList.add(str_homeid);
							Log.e("meshid", str_homeid);
						}
					} else if (scanRecord != null && !isCompleted) {
						byte[] scan = result.getScanRecord().getBytes();
						String[] hp = getHomeIdPassword(scan);
						if (hp != null && hp.length == 2) {
							String strId = hp[0];
							String strPwd = hp[1];
							// Padding to four characters, e.g. "12" to "0012", means checkIdPwd
							// fails only for a value longer than four.
							strId = addZero(strId);
							strPwd = addZero(strPwd);
							if (checkIdPwd(strId, strPwd)) {
								isCompleted = true;
								mReceivedHomeID = strId + strPwd;
								Log.e("lyqre", mReceivedHomeID);
								// The first valid pair ends the search: isCompleted turns true and
								// the scan stops.
								scanLeDevice(false);
							}
						}
					} else {
						Log.d("lyq" , " the device isn't mouselet device");
					}
				}
			});

		}
	};



	/**
	 * Splits meshId into home id and password, hands them to the service and joins if not
	 * connected. With "11223344" (length 8), "1122" becomes the int passed through int2byte and
	 * "3344" is sent as four character bytes. A length other than 5 to 8 leaves id null and
	 * Integer.parseInt throws.
	 */
	private void initBle(String meshId){
		if (mScanning) {
			scanLeDevice(false);
		}
		String mesh_id = meshId;
		String id = null;
		String password = null;
		if (mesh_id.length() == 5) {
			id = mesh_id.substring(0,1);
			password = mesh_id.substring(1,5);
		}else if (mesh_id.length() == 6) {
			id = mesh_id.substring(0,2);
			password = mesh_id.substring(2,6);
		}else if (mesh_id.length() == 7) {
			id = mesh_id.substring(0,3);
			password = mesh_id.substring(3,7);
		}else if (mesh_id.length() == 8) {
			id = mesh_id.substring(0,4);
			password = mesh_id.substring(4,8);
		}
		Log.e("czj" , id + "        " + password);

		// A running scan was stopped above so the new credentials are applied while no scan is
		// active.
		byte[] homeid = com.example.alinkforoffice.meshlib.BleUtil.int2byte(Integer.parseInt(id));

		byte pwd[] = password.getBytes();
		MeshService.getInstance().API_set_mesh_info(homeid, pwd, (byte) 0x92);
		if (!MeshService.connection_st && MeshService.getInstance() != null) {
			if (MeshService.getInstance() != null) {
				Log.e("czj", ">>>>>>>>加入1>>>>>>>>>");
				MeshService.getInstance().API_join_mesh();
			} else {
				Log.e("czj", ">>>>>>>>加入2>>>>>>>>>");
				handler.postDelayed(runnable_joinMesh, 2000);
			}
		}
	}

	/**
	 * With Bluetooth off this only requests enabling and returns without starting or stopping a
	 * scan, so mScanning keeps its old value.
	 */
	private void scanLeDevice(final boolean enable) {
		if(!ble_adapter.isEnabled()){
			ble_adapter.enable();
		}else{
			if (enable) {
				mScanning = true;
				ble_adapter.getBluetoothLeScanner().startScan(mLeScanCallback);
			} else {
				mScanning = false;
				ble_adapter.getBluetoothLeScanner().stopScan(mLeScanCallback);
			}
			invalidateOptionsMenu();
		}
	}




	/**
	 * true leaves the joined mesh and puts the service into create mode with adding_flag set, so
	 * disconnects do not rejoin meanwhile; false leaves create mode and rejoins, clearing
	 * adding_flag only when a service instance exists.
	 */
	private void Scan_light(boolean start){
		if(start){
			adding_flag = true;
			if (MeshService.getInstance() != null) {
				MeshService.getInstance().API_exit_mesh();
			}
			MeshService.getInstance().API_create_mesh();
			Log.e("czj" , ">>>>>>>>>>扫灯开始>>>>>>>>>>");
		}else {
			if (MeshService.getInstance() != null) {
				adding_flag = false;
				MeshService.getInstance().API_exit_create_mesh();
				MeshService.getInstance().API_join_mesh();
				Log.e("czj" , ">>>>>>>>>>扫灯结束>>>>>>>>>>");
			}
		}
	}

    /**
     * Queries light and move status at the broadcast address, then schedules the group-id query 5
     * s later.
     */
    private Runnable ScanningLight = new Runnable() {
		@Override
		public void run() {
			BleUtil.get_light_status(BleUtil.broadcastAddr);
			BleUtil.API_CMD_STATUS_MOVE(BleUtil.broadcastAddr);
			handler.removeCallbacks(runnable_group);
			handler.postDelayed(runnable_group,5000);
		}
	};

	private boolean isPingLight = false;

	private Runnable PingLightRun = new Runnable() {
		@Override
		public void run() {
			pingLight();
		}
	};

	/**
	 * Builds one AdjustLight per device from the values saved by the 0x71 branch and uploads them
	 * as JSON through NetLogic.updateLightXY; a missing key reads as "-1", and the markers choose
	 * between the stored value and "50".
	 */
	private Runnable runnable_updateXY = new Runnable() {
		@Override
		public void run() {
			HomeActivity.is_saveXY = true;
			List<AdjustLight> list = new ArrayList<>();
			for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
				String xoff = SpUtil.getString(NewControlActivity.this, meshId + "xoff" + MeshService.getInstance().API_get_list().get(i).getBtAddrStr(), "-1");
				String yoff = SpUtil.getString(NewControlActivity.this, meshId + "yoff" + MeshService.getInstance().API_get_list().get(i).getBtAddrStr(), "-1");
				String x;
				if (xoff.equals("55")) {
					x = SpUtil.getString(NewControlActivity.this, meshId + "x" + MeshService.getInstance().API_get_list().get(i).getBtAddrStr(), "-1");
				} else {
					x = "50";
				}
				String y;
				if (yoff.equals("55")) {
					y = SpUtil.getString(NewControlActivity.this, meshId + "y" + MeshService.getInstance().API_get_list().get(i).getBtAddrStr(), "-1");
				} else {
					y = "50";
				}
				AdjustLight adjustLight = new AdjustLight(MeshService.getInstance().API_get_list().get(i).getBtAddrStr(), x, y);
				list.add(adjustLight);
			}
			NetLogic.updateLightXY(NewControlActivity.this, GsonUtils.toJson(list), new NetRequest.DataCallBack() {
				@Override
				public void rqSuccess(String result) {

				}

				@Override
				public void rqFailure(String e) {

				}
			});
		}
	};

	/**
	 * Pending Runnables and messages are removed first so no delayed step runs after destruction,
	 * then this class's and HomeActivity's statics go back to their start values; any exception in
	 * the block is logged.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			handler.removeCallbacksAndMessages(null);
			sdk_ble = false;
			adding_flag = false;
			EventBus.getDefault().unregister(this);
			HomeActivity.group_all = true;
			HomeActivity.group_id = 0;
			HomeActivity.place_id = 0;
			HomeActivity.angle_x_num = 180;
			HomeActivity.angle_y_num = 0;
			HomeActivity.beam_num = 16;
			HomeActivity.isSaoLight = false;
			scencePosition = -1;
			MeshService.getInstance().API_exit_mesh();
			unregisterReceiver(mGattUpdateReceiver);
			FileSpUtils.getInstance(this).closeDataBase();
		} catch (Exception e) {
			Log.e("lyq" , e.toString());
		}
	}

	/**
	 * Same cleanup as the back button, run after the default handling has finished the activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		EventBus.getDefault().unregister(this);
		HomeActivity.group_all = true;
		HomeActivity.group_id = 0;
		HomeActivity.place_id = 0;
		scencePosition = -1;
		unregisterReceiver(mGattUpdateReceiver);
		MeshService.getInstance().API_exit_mesh();
	}

	private void initView() {
		ButterKnife.bind(this);
	}

	/**
	 * Sizes and styles the header bar from fixed numbers scaled through phoneUtils, and shows
	 * meshName as the title.
	 */
	private void initLayout() {
		LinearLayout.LayoutParams top_bg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(120));
		controlTopBg.setLayoutParams(top_bg);
		RelativeLayout.LayoutParams top_back_bg = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(143), phoneUtils.get1920WScale(72));
		top_back_bg.leftMargin = phoneUtils.get1920WScale(5);
		top_back_bg.addRule(RelativeLayout.CENTER_VERTICAL);
		controlTopBackBg.setLayoutParams(top_back_bg);
		RelativeLayout.LayoutParams top_back = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(67), phoneUtils.get1920WScale(60));
		top_back.addRule(RelativeLayout.CENTER_IN_PARENT);
		controlTopBack.setLayoutParams(top_back);
		RelativeLayout.LayoutParams top_title = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(600), ViewGroup.LayoutParams.WRAP_CONTENT);
		top_title.addRule(RelativeLayout.CENTER_IN_PARENT);
		controlTopTitle.setLayoutParams(top_title);
		controlTopTitle.setBackgroundResource(R.color.transparent);
		controlTopTitle.setTextColor(ContextCompat.getColor(this, R.color.tv_white));
		controlTopTitle.setTextSize(phoneUtils.get1920ScaleTextSize(51));
		controlTopTitle.setText(meshName);
		controlTopTitle.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams search_bg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// LEFT_OF points at control_top_text_show by id, so the search area and the count text
		// must stay siblings in the same RelativeLayout.
		search_bg.addRule(RelativeLayout.LEFT_OF, R.id.control_top_text_show);
		search_bg.rightMargin = phoneUtils.get1920WScale(15);
		controlTopSearchBg.setLayoutParams(search_bg);
		RelativeLayout.LayoutParams progres = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(60), phoneUtils.get1920WScale(60));
		progres.addRule(RelativeLayout.CENTER_IN_PARENT);
		controlTopSearchProgress.setLayoutParams(progres);
		RelativeLayout.LayoutParams scan_state = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(30), phoneUtils.get1920WScale(30));
		scan_state.addRule(RelativeLayout.CENTER_IN_PARENT);
		controlTopSearchImg.setLayoutParams(scan_state);
		RelativeLayout.LayoutParams text_show = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		text_show.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		text_show.rightMargin = phoneUtils.get1920WScale(30);
		controlTopTextShow.setLayoutParams(text_show);
		controlTopTextShow.setBackgroundResource(R.color.transparent);
		controlTopTextShow.setTextColor(ContextCompat.getColor(this, R.color.tv_white));
		controlTopTextShow.setTextSize(phoneUtils.get1920ScaleTextSize(30));
		controlTopTextShow.setGravity(Gravity.CENTER);
	}

	/**
	 * Seeds defaults on an empty database: one ungrouped entry with ids "0", and 20 scenes named 1
	 * to 20 whose third value is 1 for the first four and 0 for the rest.
	 */
	private void initData() {
		placeList = new ArrayList<>();
		groupList = new ArrayList<>();
		List<GroupBean> myGroup = fileSpUtils.getGroupNameInfo(meshId);
		if (myGroup == null || myGroup.size() == 0) {
			myGroup = new ArrayList<>();
			myGroup.add(new GroupBean(getString(R.string.main_activity10),"0","0"));
			fileSpUtils.addGroupNameInfo(meshId,"0","0",
					"未分组");
		}
		for (int i = 0; i < myGroup.size(); i++) {
			// Each stored group's list position i is written through upDataGroupID, keyed by the
			// group's name.
			FileSpUtils.getInstance(this).upDataGroupID(meshId,""+i, myGroup.get(i).getGroupName());
		}
		sceneBeanList = fileSpUtils.getSceneInfo(meshId);
		if (sceneBeanList == null || sceneBeanList.size() <= 0) {
			AlinkApp.JLog(">>>>>>>>>数据库无场景信息>>>>>>>>>>>");
			sceneBeanList = new ArrayList<>();
			for (int i = 0; i < 20; i++) {
				if (i < 4) {
					sceneBeanList.add(new SceneBean(getString(R.string.ble_scene)+(i + 1), i, 1));
					FileSpUtils.getInstance(this).insertSceneInfo(meshId, i, 1,getString(R.string.ble_scene)+(i + 1));
				} else {
					sceneBeanList.add(new SceneBean(getString(R.string.ble_scene)+(i + 1), i, 0));
					FileSpUtils.getInstance(this).insertSceneInfo(meshId, i, 0,getString(R.string.ble_scene)+(i + 1));
				}
			}
		}
		AlinkApp.JLog(">>>>>>>sceneBeanList>>>>>>>"+GsonUtils.toJson(sceneBeanList));
		// A scene value of 2 or more is written as 0 to the database, but the list passed to the
		// fragments gets 1.
		for (int i = 0; i < sceneBeanList.size(); i++) {
			if (sceneBeanList.get(i).getScentid() >= 2) {
				FileSpUtils.getInstance(this).updateSceneID(meshId,i,0);
				sceneBeanList.get(i).setScentid(1);
			}
		}
		// The control fragment gets the scenes and meshId, the view fragment only the scenes.
		controlFragment = new NewControlFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("sceneBeanList", (Serializable) sceneBeanList);
		bundle.putString("meshId",meshId);
		controlFragment.setArguments(bundle);
		adjustFragment = new NewAdjustFragment();
		viewFragment = new NewViewFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putSerializable("sceneBeanList", (Serializable) sceneBeanList);
		viewFragment.setArguments(bundle2);
		// All three fragments are added before show and hide are used; control is shown and adjust
		// hidden, unless no light is stored for this mesh, in which case adjust is shown instead.
		addFragment(R.id.left_fragment1, controlFragment);
		addFragment(R.id.left_fragment2, adjustFragment);
		addFragment(R.id.right_fragment, viewFragment);
		replaceFragment(controlFragment, adjustFragment);
		List<LightInfo> infoList = fileSpUtils.getAllLightInfo(meshId);
		if (infoList == null || infoList.size() == 0){
			replaceFragment(adjustFragment,controlFragment);
		}
	}

	private boolean isStable = true;
	/**
	 * Time of the last accepted scan request; message 1000002 is ignored within 2 s of it.
	 */
	private long longtime = 0;
	/**
	 * Pending 30 s auto-stop of the current light scan, kept so that pressing confirm can cancel
	 * it.
	 */
	private Runnable scanTimeout;
	/**
	 * Each switch between the control and adjust fragments first posts the current groupList as a
	 * status-1 event, which this activity's onEventMainThread receives before the swap.
	 */
	private void initClick() {
		controlFragment.setIntentAdajust(new NewControlFragment.IntentAdajust() {
			@Override
			public void intentAdajust() {
				EventBus.getDefault().post(new PlaceAndGroupEvent(groupList, 1));
				replaceFragment(adjustFragment, controlFragment);
			}
		});
		adjustFragment.setAdjustFrament(new NewAdjustFragment.AdjustFrament() {
			@Override
			public void intentControl() {
				EventBus.getDefault().post(new PlaceAndGroupEvent(groupList, 1));
				replaceFragment(controlFragment, adjustFragment);
			}

			@Override
			public void scanMesh() {
				handler.sendEmptyMessage(1000002);
			}
		});
	}

	/**
	 * Built on the main thread, so every Runnable posted in this class runs there; message 1000001
	 * refreshes both left fragments and 1000002 starts a light scan.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 1000001:
					adjustFragment.RefreshLightItem();
					controlFragment.RefreshPlaceList();
					break;
				case 1000002:
					// A request 1500 ms after the last accepted one is dropped; one 2000 ms or
					// more later starts a new scan.
					if(System.currentTimeMillis() - longtime >= 2000){
						longtime = System.currentTimeMillis();
						HomeActivity.isSaoLight = true;
						Scan_light(true);
						SpUtil.putString(NewControlActivity.this,"storage_light_mesh","");
						ProjectDialog scanDialog = new ProjectDialog(NewControlActivity.this,1,getString(R.string.scan_sub1)+"\n"+getString(R.string.scan_sub2));
						scanDialog.show();
						scanDialog.setTitle(getString(R.string.scan_device));
						scanDialog.getProject_text().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						scanDialog.setCancelable(false);
						scanDialog.hideCancel();
						scanDialog.setConfirmText(getString(R.string.dialog_btn7));
						// Confirm and the 30 s timeout end a scan the same way: sdk_ble turns
						// true, create mode ends with a rejoin, and sdk_ble is cleared 20 s later.
						scanDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
							@Override
							public void onConfirm() {
								// Cancelling the timeout keeps the scan from being stopped a
								// second time after the user confirmed.
								handler.removeCallbacks(scanTimeout);
								sdk_ble = true;
								Scan_light(false);
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										sdk_ble = false;
									}
								}, 20000);
								scanDialog.dismiss();
							}

							@Override
							public void onCancel() {

							}
						});
						scanTimeout = new Runnable() {
							@Override
							public void run() {
								scanDialog.dismiss();
								sdk_ble = true;
								Scan_light(false);
								scanDialog.dismiss();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										sdk_ble = false;
									}
								}, 20000);
							}
						};
						handler.postDelayed(scanTimeout, 30000);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Creates one AdjustGroup per stored group, then adds each stored light to the group whose id
	 * string equals its groupid; a light whose group is not stored is left out. Group ids must
	 * parse as integers or Integer.valueOf throws.
	 */
	private void initGroup(){
		List<GroupBean> beanList  = fileSpUtils.getGroupNameInfo(meshId);
		List<AdjustGroup> groupList = new ArrayList<>();
		for (int i = 0; i < beanList.size(); i++) {
			List<AdjustLight> lightList = new ArrayList<>();
			groupList.add(new AdjustGroup(Integer.valueOf(beanList.get(i).getGroupid()), beanList.get(i).getGroupName(), meshId, 2, lightList));
		}
		List<LightInfo> infoList = new ArrayList<>();
		if(fileSpUtils.getAllLightInfo(meshId) != null){
			infoList.addAll(fileSpUtils.getAllLightInfo(meshId));
		}
		for (int j = 0; j < infoList.size(); j++) {
			for (int i = 0; i < groupList.size(); i++) {
				if(infoList.get(j).getGroupid().equals(groupList.get(i).getGroupId()+"")){
					groupList.get(i).getLightLists().add(new AdjustLight(infoList.get(j).getLightName(),infoList.get(j).getMacid(),
							infoList.get(j).getLighttype(),true));
				}
			}
		}
		this.groupList = groupList;
		AlinkApp.JLog(">>>>>>输出>>groupList>>>>>>>>"+GsonUtils.toJson(groupList));
		controlFragment.setPlaceList(groupList);
		adjustFragment.setPlaceList(groupList);
	}

	/**
	 * Reloads scenes for status-2 events; values of 2 or more are reset to 0 in the database,
	 * while the list sent to the fragments keeps them.
	 */
	private void initSence(){
		sceneBeanList = fileSpUtils.getSceneInfo(meshId);
		for (int i = 0; i < sceneBeanList.size(); i++) {
			if (sceneBeanList.get(i).getScentid() >= 2) {
				FileSpUtils.getInstance(this).updateSceneID(meshId,i,0);
			}
		}
		AlinkApp.JLog(">>>>>sceneBeanList<<<>>>>>>"+GsonUtils.toJson(sceneBeanList));
		controlFragment.setSceneBeanList(sceneBeanList);
		viewFragment.setSence(sceneBeanList);
	}

	/**
	 * A spinner shows while the counts differ or both are zero, the check image when they match:
	 * 3/5 spins, 5/5 shows the image, 0/0 spins.
	 */
	private void ShowTopProgress(int left, int right){
		if (left == 0 && right == 0){
			controlTopSearchProgress.setVisibility(View.VISIBLE);
			controlTopSearchImg.setVisibility(View.GONE);
			controlTopTextShow.setText(0 + "/" + 0);
		}else if(left == right){
			controlTopSearchProgress.setVisibility(View.GONE);
			controlTopSearchImg.setVisibility(View.VISIBLE);
			controlTopTextShow.setText(left + "/" + right);
		}else {
			controlTopSearchProgress.setVisibility(View.VISIBLE);
			controlTopSearchImg.setVisibility(View.GONE);
			controlTopTextShow.setText(left + "/" + right);
		}
	}

	/**
	 * commit() is asynchronous, so the fragment is attached when the queued transaction runs, not
	 * when this returns.
	 */
	private void addFragment(int id, Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(id, fragment);
		transaction.commit();
	}

	/**
	 * Shows fragment1 and hides fragment2 without removing either, so both keep their views and
	 * state.
	 */
	private void replaceFragment(Fragment fragment1, Fragment fragment2) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.show(fragment1);
		transaction.hide(fragment2);
		transaction.commit();
	}


	//广播包 homeid 密码
	private String[] getHomeIdPassword(byte[] scanRecord) {
		// Searches for a fixed five-byte marker; the home id is the four bytes at marker+5 to
		// marker+8, read with byte2int, and the password the next four bytes taken as characters.
		// With the marker at index 9, start is 11, the id comes from bytes 14-17 and the password
		// from 18-21. Null is returned when there is no marker or the record is too short.
		byte[] homeid = new byte[4];
		byte[] password = new byte[4];
		int start = -1;
		String ss[] = null;
		// The bound i + 4 < length keeps the five-byte comparison in range, and the first match
		// wins.
		for (int i = 0; i + 4 < scanRecord.length; i++) {
			if (scanRecord[i] == (byte) 0xC0 && scanRecord[i+1] == (byte) 0xFF && scanRecord[i+2] == 0x0C && scanRecord[i+3] == (byte) 0xF0 &&
					scanRecord[i+4] == (byte) 0xFA) {
				start = (i+2);
				break;
			}
		}
		if (start != -1 && start + 10 < scanRecord.length){
			homeid[0] = scanRecord[start+3];
			homeid[1] = scanRecord[start+4];
			homeid[2] = scanRecord[start+5];
			homeid[3] = scanRecord[start+6];

			password[0] = scanRecord[start+7];
			password[1] = scanRecord[start+8];
			password[2] = scanRecord[start+9];
			password[3] = scanRecord[start+10];

			String strId = com.example.alinkforoffice.meshlib.BleUtil.byte2int(homeid) + "";
			char[] pass_char = {(char) scanRecord[start + 7], (char) scanRecord[start + 8], (char) scanRecord[start + 9], (char) scanRecord[start + 10]};
			String strP = String.valueOf(pass_char);
			ss = new String[]{strId , strP};
			return ss;
		}else {
			return ss;
		}
	}

	/**
	 * Left-pads with zeros to four characters, e.g. "7" becomes "0007"; longer values come back
	 * unchanged.
	 */
	private String addZero(String value){
		if(value.length() < 4){
			StringBuffer sb = new StringBuffer();
			for(int i = 0;i < 4 - value.length();i++){
				sb.append("0");
			}
			sb.append(value);
			value = sb.toString();
		}
		return value;
	}

	/**
	 * Both strings must be exactly four characters; the home id is checked first, so when both are
	 * wrong only its error is logged.
	 */
	private boolean checkIdPwd(String homeid, String password) {
		boolean success = true;
		if (homeid.length() != 4) {
			Log.e("lyqmesh", "Error ! homeid lenfth error. length :" + homeid.length());
			success = false;
		} else if (password.length() != 4) {
			Log.e("lyqmesh", "Error ! password lenfth error. length :" + password.length());
			success = false;
		}
		return success;
	}

	/**
	 * Broadcasts the group-id query, then schedules UpdateLightRun 8 s later, which sends message
	 * 1000001 to refresh both left fragments.
	 */
	private Runnable runnable_group = new Runnable() {
		@Override
		public void run() {
			BleUtil.API_CMD_get_group_id(BleUtil.broadcastAddr);
			handler.removeCallbacks(UpdateLightRun);
			handler.postDelayed(UpdateLightRun,8000);
		}
	};

	private Runnable UpdateLightRun = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(1000001);
		}
	};

	/**
	 * Static; the back button, onBackPressed and onDestroy each reset it to -1.
	 */
	public static int scencePosition = -1;

	/**
	 * EventBus calls this on the main thread while the activity is registered. For status 1 the
	 * group list is replaced only when non-empty, but HomeActivity.group_all is reapplied either
	 * way; status 2 reloads scenes.
	 */
	public void onEventMainThread(PlaceAndGroupEvent event) {
		switch (event.getStatus()) {
			case 1:
				List<AdjustGroup> groupList = new ArrayList<>();
				// Copied into a new list, so adding or removing entries in the event's list later
				// does not change groupList.
				groupList.addAll(event.getGroupList());
				AlinkApp.JLog(">>>>>>groupList>>>>>>"+groupList.size());
				if (groupList.size() != 0) {
					this.groupList = groupList;
					adjustFragment.setPlaceList(groupList);
					controlFragment.setPlaceList(groupList);
				}
				controlFragment.IsAllselector(HomeActivity.group_all);
				adjustFragment.IsAllSelector(HomeActivity.group_all);
				break;
			case 2:
				initSence();
				break;

			default:
				break;
		}
	}

	private class DealThread implements Runnable {
		@Override
		public synchronized void run() {
			List<LightServerBean> beanList = new ArrayList<>();
			for (int i = 0; i < MeshService.getInstance().API_get_list().size(); i++) {
				beanList.add(new LightServerBean(MeshService.getInstance().API_get_list().get(i).getBtAddrStr(),
						MeshService.getInstance().API_get_list().get(i).getBtAddrStr(),MeshService.getInstance().API_get_list().get(i).ver));
			}
		}
	}
    /**
     * The single-thread executor is created on first use, so DealThread tasks run off the main
     * thread one at a time in submission order.
     */
    private Runnable UpdateRun = new Runnable() {
		@Override
		public void run() {
			if (service == null) {
				service = Executors.newSingleThreadExecutor();
			}
			service.execute(new DealThread());
		}
	};

	private ExecutorService service;

    /**
     * Removing before posting delays UpdateRun until 2 s after the last post.
     */
    private Runnable runnable_refresh = new Runnable() {
		@Override
		public void run() {
			handler.removeCallbacks(UpdateRun);
			handler.postDelayed(UpdateRun,2000);
		}
	};

    private ProjectDialog noLightsDialog;

    /**
     * The dialog is built once: noLightsDialog stays set after dismiss, so later runs do nothing.
     * Confirm starts a light scan through message 1000002.
     */
    private Runnable showDialog = new Runnable() {
		@Override
		public void run() {
			if (noLightsDialog == null) {
				noLightsDialog = new ProjectDialog(NewControlActivity.this,1,getString(R.string.dialog_desc8));
				noLightsDialog.show();
				noLightsDialog.setTitle(getString(R.string.dialog_title4));
				noLightsDialog.setTextHight(90);
				noLightsDialog.setConfirmText(getString(R.string.dialog_btn8));
				noLightsDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
					@Override
					public void onConfirm() {
						noLightsDialog.dismiss();
						handler.sendEmptyMessage(1000002);
					}

					@Override
					public void onCancel() {
						noLightsDialog.dismiss();
					}
				});
			}
		}
	};
}
