/*
 * Runs the main control screen for one mesh of lights. The mesh name is read from shared
 * preferences under "mesh" and is the key for every stored group, scene and light record. onCreate
 * seeds default scenes, builds the views, loads groups and scenes into two horizontal lists,
 * registers a mesh data callback and joins the mesh when not connected. Tapping a group or the all
 * button sets the static group_id and group_all, which the centre light button reads to send
 * either a group command or one to the four-0xff address. mGattUpdateReceiver keeps the connection
 * icons current, and mcallback keeps stored groups and lights in step with mesh reports.
 */
package com.example.alinkforoffice;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.alinkforoffice.adapter.MyRcycAdapter;
import com.example.alinkforoffice.adapter.MySceneRcycAdapter;
import com.example.alinkforoffice.bean.GroupBean;
import com.example.alinkforoffice.bean.LightInfo;
import com.example.alinkforoffice.bean.SceneBean;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.event.AddgroupEvent;
import com.example.alinkforoffice.event.HomeEvent;
import com.example.alinkforoffice.event.SceneEvent;
import com.example.alinkforoffice.event.UnGroupedEvent;
import com.example.alinkforoffice.event.UpDateListEvent;
import com.example.alinkforoffice.event.UpdataEvent;
import com.example.alinkforoffice.event.UpdateLightState;
import com.example.alinkforoffice.listener.MyItemClickListener;
import com.example.alinkforoffice.listener.MyItemLongClickListener;
import com.example.alinkforoffice.listener.MySceneItemClickListener;
import com.example.alinkforoffice.listener.MySceneItemLongClickListener;
import com.example.alinkforoffice.meshlib.DeviceBean;
import com.example.alinkforoffice.meshlib.MeshCallback;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.views.BluetoothControlView;
import com.example.alinkforoffice.views.ControlNumView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends Activity implements View.OnClickListener,
		MyItemClickListener, MyItemLongClickListener, MySceneItemClickListener,MySceneItemLongClickListener {
	private static final String TAG = "HomeActivity";
	public static int place_id = 0;
	public static boolean isPlace = false;

	public static boolean is_saveXY = true;
	public static boolean isHandleFlag = false;
	public static boolean isSaoLight = false;
	public static int angle_x_num = 180;
	public static int angle_y_num = 0;
	public static int beam_num = 16;

	/**
	 * Tracks whether the current selection has a light on. It is set true when any matching
	 * DeviceBean reports getState() true, and the light button then shows light_off. Each press of
	 * the light button inverts it.
	 */
	public static boolean flag = false;
	/**
	 * Four 0xff bytes. Every scene command here goes to this address, and the light button builds
	 * the same value inline as {-1, -1, -1, -1}, since (byte) 0xff is -1.
	 */
	private static byte[] broadcastAddr = { (byte) 0xff, (byte) 0xff,
			(byte) 0xff, (byte) 0xff };
	public static boolean repingFlag = false;
	/**
	 * Group number of the selected group, parsed from a stored light group ID. It is compared with
	 * DeviceBean.groupId after a (byte) cast, so 200 becomes -56 and matches a groupId read from
	 * the signed payload byte 0xC8.
	 */
	public static int group_id = 0;

	/**
	 * True while the all button is selected, so the light button addresses every light instead of
	 * group_id. onItemClick clears it, and so does onDestroy.
	 */
	public static boolean group_all = true;

	/**
	 * While false, mGattUpdateReceiver ignores every broadcast. It is set true in onCreate, and
	 * ConfigureActivity sets it true again whenever it closes.
	 */
	public static boolean home_flag = true;

	private String meshName;
	private ImageView iv_back;
	private RelativeLayout control_xy_view_bg;
	private LinearLayout controlView_bg;
	private BluetoothControlView gBluetoothControlView;
	private ImageButton bt_light;
	private Button select_all;
	private Button re_scan;
	private View view_all;
	private ImageView iv_setting;
	private ImageView iv_scan_state;
	private ProgressBar pb_home;

	private ImageView iv_home_savescenen;
	private ImageView iv_home_deletescene;

	private ImageView iv_arrow_left;
	private ImageView iv_arrow_right;
	private RelativeLayout control_re;
	private RelativeLayout num_re;
	private ControlNumView control_x_view;
	private ControlNumView control_y_view;

	private TextView num_text;
	private TextView control_text;

	private ImageView control_heng;
	private ImageView num_heng;

	private List<GroupBean> mData;
	private MyRcycAdapter mAdapter;
	private RecyclerView mRecyclerView;

	/**
	 * Position in mData of the last tapped group. It is still 0 when initData restores a saved "0"
	 * selection, so the first group is highlighted then.
	 */
	private int clickPosition = 0;
	private int prePosition = -1;
	private int allSelect = -1;

	private boolean selectFlag = false;

	private RecyclerView recyclerView_scene;
	
	private MySceneRcycAdapter adapter_scene;
	/** 宿主context */
	private Context gContext;
	/**
	 * Scene rows for meshName. The list is replaced with a fresh read after every save, delete or
	 * HomeEvent and then pushed into adapter_scene. Its positions index both this list and the
	 * scene commands.
	 */
	private List<SceneBean> list_scene ;
	
	private int sceneLongPosition = 0;
	
	/**
	 * The save (message 1) and delete (message 2) dialogs act on this position, and scene commands
	 * send it plus one, so position 0 is scene 1. Before any scene is tapped, both dialogs act on
	 * the first scene.
	 */
	private int clickPosition_scene = 0;//touch on scene pos

	/**
	 * Created while the activity is being constructed on the main thread, so its messages run
	 * there. The dialogs below are therefore built on the main thread even though the save and
	 * delete buttons post from short-lived threads.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				/** 保存场景 */
				View loginView = LayoutInflater.from(HomeActivity.this)
						.inflate(R.layout.dialog_change_scene, null);
				final EditText et_txt = (EditText) loginView
						.findViewById(R.id.et_scene);
				TextView tv_title = (TextView) loginView
						.findViewById(R.id.tv_scene_title);
				
				// Shows the scene's current name as a hint; clicking the field clears the hint.
				et_txt.setHint(list_scene.get(clickPosition_scene).getName());
				
				et_txt.setInputType(InputType.TYPE_CLASS_TEXT);
				tv_title.setText("修改场景");
				et_txt.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						et_txt.setHint("");

					}
				});

				AlertDialog.Builder builder = new AlertDialog.Builder(
						HomeActivity.this,AlertDialog.THEME_HOLO_DARK);
				builder.setView(loginView);
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String sceneName = et_txt.getText().toString();
						
						// An empty entry keeps the name and only re-applies the scene. The stored
						// ID is set back to the position, and API_CMD_set_scene is sent for scene
						// number position+1, so position 2 sends 3.
						if ("".equals(sceneName)) {

							FileSpUtils.getInstance(gContext).updateSceneID(meshName, clickPosition_scene, clickPosition_scene);
							BleUtil.API_CMD_set_scene(broadcastAddr,
									(byte) (clickPosition_scene + 1));
							
							list_scene = FileSpUtils.getInstance(gContext).getSceneInfo(meshName);
							adapter_scene.setDatas(list_scene);
						} else {

							// When the name is already used in this mesh, only a toast is shown:
							// nothing is stored or sent, and the dialog still closes.
							if(FileSpUtils.getInstance(gContext).compareSceneInfo(meshName, sceneName)){
								Toast.makeText(gContext, "场景名已存在", Toast.LENGTH_LONG).show();
							}else{
							Log.e(TAG, "update sceneName -- sceneName : "+sceneName+" , prename : " +list_scene.get(clickPosition_scene).getName());
							
							// The old name is read from list_scene before the list is reloaded, so
							// the rename targets the row currently shown at that position.
							FileSpUtils.getInstance(gContext).updateSceneName(meshName, sceneName,list_scene.get(clickPosition_scene).getName());
							FileSpUtils.getInstance(gContext).updateSceneID(meshName, clickPosition_scene, clickPosition_scene);
							BleUtil.API_CMD_set_scene(broadcastAddr,
									(byte) (clickPosition_scene + 1));
							
							list_scene = FileSpUtils.getInstance(gContext).getSceneInfo(meshName);
							adapter_scene.setDatas(list_scene);
							
							}

						}
						dialog.dismiss();
					}

				});
				builder.show();

				break;
			case 2:
				/** 删除场景 */
				String sceneName = FileSpUtils.getInstance(gContext)
						.getSceneName(meshName, (clickPosition_scene + ""));
				AlertDialog.Builder delete_builder = new AlertDialog.Builder(HomeActivity.this,AlertDialog.THEME_HOLO_DARK);
				delete_builder.setTitle("场景清除");
				delete_builder.setMessage("是否确定清除场景'"+sceneName+"'");
				
				delete_builder.setNegativeButton("取消", null);
				delete_builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Clears scene position+1 on the lights and marks its stored ID -1. The
						// list is then reloaded so the rename can read the row's current name and
						// reset it to the default "场景" plus position+1.
						BleUtil.API_CMD_unset_scene(broadcastAddr,
								(byte) (clickPosition_scene + 1));
						
						FileSpUtils.getInstance(gContext).updateSceneID(meshName, clickPosition_scene, -1);
						list_scene = FileSpUtils.getInstance(gContext).getSceneInfo(meshName);

						FileSpUtils.getInstance(HomeActivity.this).updateSceneName(meshName, "场景" + (clickPosition_scene + 1),list_scene.get(clickPosition_scene).getName());
						list_scene = FileSpUtils.getInstance(gContext).getSceneInfo(meshName);
						adapter_scene.setDatas(list_scene);
						dialog.dismiss();

					}
				});
				delete_builder.show();

				break;

			default:
				break;
			}
		};
	};
	private List<LightInfo> mList_stored = new ArrayList<LightInfo>();

	@Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed");
		// Leaves the mesh and clears home_flag before the activity finishes, so
		// mGattUpdateReceiver ignores any broadcast that arrives before onDestroy unregisters it.
		MeshService.getInstance().API_exit_mesh();
		home_flag = false;
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if(ConfigureActivity.ISADD){
			ConfigureActivity.ISADD = false;
		}
		
		home_flag = true;
		setContentView(R.layout.activity_home);
		/** 注册EventBus */
		EventBus.getDefault().register(this);

		gContext = this.getApplicationContext();

		meshName = FileSpUtils.getInstance(gContext).getStrRecordFromSP(
				"mesh", "");
		Log.e(TAG, "MESH NAME : "+meshName);
		
		list_scene = FileSpUtils.getInstance(gContext).getSceneInfo(meshName);
		// A mesh with no stored scenes gets 20 rows, positions 0 to 19, named 场景1 to 场景20. The
		// third argument is 1 for the first four rows and 0 for the rest. The list is then read
		// again so that list_scene holds the stored rows.
		if (list_scene.size() == 0) {
			for (int i = 0; i < 20; i++)
				FileSpUtils.getInstance(gContext).insertSceneInfo(meshName, i, i < 4 ? 1 : 0, "场景" + (i + 1));
			list_scene = FileSpUtils.getInstance(gContext).getSceneInfo(meshName);
		}
		
		// Order matters here. initView finds the widgets, addGroup fills mData, and initData then
		// hands mData and list_scene to the adapters and restores the saved selection.
		initView();
		/** GROUP */
		addGroup();
		initData();
		initScene(0);
		Log.d(TAG, " onCreate");
		// The data callback is registered first. The eleven channels 32 to 42 are then registered
		// with MeshService one by one.
		MeshService.getInstance().API_register_mesh_data_callback(mcallback);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 32);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 33);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 34);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 35);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 36);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 37);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 38);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 39);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 40);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 41);
		MeshService.getInstance().API_register_mesh_data_channel((byte) 42);

		Log.e("qrs", ">>>>>>>>connection_st>>>>>>>>>"
				+ MeshService.connection_st);
		// When not connected, the mesh is joined at once if MeshService.getInstance() is non-null;
		// otherwise runnable_joinMesh tries again after 2000 ms. Either way the progress bar
		// replaces the scan icon until LOCAL_GATT_SERVER_CONNECTED or onResume swaps them back.
		if (!MeshService.connection_st
				&& MeshService.getInstance() != null) {
			Log.d(TAG, " onCreate start_join");
			if(MeshService.getInstance() != null){
				Log.e("qrs", ">>>>>>>>加入1>>>>>>>>>");
				MeshService.getInstance().API_join_mesh();
			}else{
				Log.e("qrs", ">>>>>>>>加入2>>>>>>>>>");
				handler_join.postDelayed(runnable_joinMesh, 2000);
			}
			pb_home.setVisibility(View.VISIBLE);
			iv_scan_state.setVisibility(View.GONE);
		}

		// group_id starts as the stored group ID under key "1". That is the key onItemClick uses
		// for position 0, which matches the default highlight of the first group. The stored value
		// must be decimal text, because Integer.parseInt throws otherwise.
		String id = FileSpUtils.getInstance(HomeActivity.this)
				.getLightGroupID(meshName, "1");
		if (id != null) {
			Log.e(TAG, "on create === >group id = " + id);
			group_id = Integer.parseInt(id);
		}

		// Registered last and unregistered in onDestroy. The filter holds the four actions that
		// mGattUpdateReceiver compares against.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	/**
	 * On back-key down, leaves the mesh, clears home_flag and finishes. Returning false leaves the
	 * key event unconsumed.
	 */
	final private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				Log.d(TAG, "onKeyListener KEYCODE_BACK");
				MeshService.getInstance().API_exit_mesh();
				home_flag = false;
				finish();
			}
			return false;
		}
	};

	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.example.bluetooth.le.LOCAL_GATT_SERVER_CONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.LOCAL_GATT_SERVER_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.UPDATE_DEVICE_LIST");
		intentFilter.addAction("com.example.bluetooth.le.MESHINFO_UPDATE");

		return intentFilter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, " onResume");

		// Resyncs the progress bar and scan icon with MeshService.connection_st. Broadcasts
		// received while home_flag was false were ignored, so the icons may be out of date when
		// this screen returns.
		if (MeshService.connection_st) {
			pb_home.setVisibility(View.GONE);
			iv_scan_state.setVisibility(View.VISIBLE);
		} else {
			pb_home.setVisibility(View.VISIBLE);
			iv_scan_state.setVisibility(View.GONE);
		}
	}

	private void initData() {

		/** GROUP */

		/** 设置组适配器的数据源 */
		mAdapter = new MyRcycAdapter(1,gContext,meshName);
		// The group adapter gets mData, and this activity as both its click and long-click
		// listener. The scene adapter below is wired the same way with list_scene.
		mAdapter.setDatas(mData);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);


		adapter_scene = new MySceneRcycAdapter(HomeActivity.this);
		adapter_scene.setDatas(list_scene);
		recyclerView_scene.setAdapter(adapter_scene);
		adapter_scene.setSceneOnItemClickListener(this);
		adapter_scene.setSceneOnItemLongClickListener(this);

		// The saved selection is "0" for a single group (also the default) and "1" for all groups;
		// onItemClick and the all button write these values. Any other value leaves the colours,
		// the adapter position and group_all unchanged.
		String select = FileSpUtils.getInstance(gContext).getStrRecordFromSP(meshName + "select", "0");
		if (select.equals("0")) {
			/** 默认选择未分组,BLE */
			select_all.setTextColor(getResources().getColor(R.color.tv_white));
			view_all.setBackgroundColor(getResources().getColor(R.color.tv_white));
			mAdapter.setPosition(clickPosition);
			group_all = false;
		} else if (select.equals("1")) {
			select_all.setTextColor(getResources().getColor(R.color.group_click_tv));
			view_all.setBackgroundColor(getResources().getColor(R.color.group_click_tv));
			mAdapter.setPosition(allSelect);
			group_all = true;
		}

		// Resets Constant.countNum and gives each ControlNumView widget a label, an icon and the
		// value 50.
		Constant.countNum = 0;
		control_x_view.GetData("X",R.drawable.alink_x,50);
		control_y_view.GetData("Y", R.drawable.alink_y,50);
		re_scan = (Button) findViewById(R.id.re_scan);
		re_scan.setOnClickListener(this);

	}

	/**
	 * 添加分组
	 * 
	 */
	private void addGroup() {
		/** 从数据库中取出 */
		mData = FileSpUtils.getInstance(gContext).getGroupNameInfo(meshName);
		// With no stored groups, a single "未分组" bean is put in mData and stored with index "0" and
		// group ID "0", so the group list always starts with at least one entry.
		if (mData == null || mData.size() == 0) {
			mData = new ArrayList<GroupBean>();
			GroupBean bean = new GroupBean();
			bean.setGroupName("未分组");
			mData.add(bean);
			FileSpUtils.getInstance(gContext).addGroupNameInfo(meshName, "0",
					"0", "未分组");
		} else {

			Log.e("meshName", meshName);
			mData = FileSpUtils.getInstance(gContext).getGroupNameInfo(meshName);
		}

	}

	private void initView() {
		/** scene */
	
		control_xy_view_bg = (RelativeLayout) findViewById(R.id.control_xy_view_bg);
		controlView_bg = (LinearLayout) findViewById(R.id.controlView_bg);
		

		/** control */
		gBluetoothControlView = (BluetoothControlView) findViewById(R.id.BluetoothhomeControlView);
		// Every size, margin and text size in initView is computed at run time through
		// PhoneUtils.get1920WScale or get1920ScaleTextSize.
		LinearLayout.LayoutParams p11 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);  //设置图片宽高
		p11.leftMargin = PhoneUtils.getInstance(HomeActivity.this).get1920WScale(35);  //设置图片左边距
		p11.topMargin = PhoneUtils.getInstance(HomeActivity.this).get1920WScale(20); //设置图片上边距
		gBluetoothControlView.setLayoutParams(p11);
		gBluetoothControlView.startUI(true);
		gBluetoothControlView.intSeletControl(11);
			
		PhoneUtils phoneUtils = PhoneUtils.getInstance(HomeActivity.this);
		/** 标题 */
		RelativeLayout top_title = (RelativeLayout) findViewById(R.id.top_title);       
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(-1,phoneUtils.get1920WScale(140));
		top_title.setLayoutParams(pa);
		
		
		/** 添加组 */
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// A horizontal layout manager makes the group list scroll sideways; the scene list below
		// is set up the same way.
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		
		
		LinearLayout scene_lin = (LinearLayout) findViewById(R.id.scene_lin);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, phoneUtils.get1920WScale(400));
		scene_lin.setLayoutParams(param);
		
		ScrollView scroll = (ScrollView) findViewById(R.id.scroll);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(800), phoneUtils.get1920WScale(950));
		scroll.setLayoutParams(params2);
		
		/**  小场景 */
		recyclerView_scene = (RecyclerView) findViewById(R.id.recyclerView_scene);
		RelativeLayout scene_re = (RelativeLayout) findViewById(R.id.scene_re);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.leftMargin = phoneUtils.get1920WScale(60);
		params.rightMargin = phoneUtils.get1920WScale(10);
		scene_re.setLayoutParams(params);
		
		RelativeLayout home_re = (RelativeLayout) findViewById(R.id.home_re);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params1.topMargin = phoneUtils.get1920WScale(30);
		home_re.setLayoutParams(params1);
		
		
		LinearLayoutManager manager2 = new LinearLayoutManager(this);
		manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView_scene.setLayoutManager(manager2);
		recyclerView_scene.setItemAnimator(new DefaultItemAnimator());
		
		//中间按钮
	    bt_light = (ImageButton) findViewById(R.id.bt_light);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(164), phoneUtils.get1920WScale(210));
		params3.addRule(RelativeLayout.CENTER_IN_PARENT);
		bt_light.setLayoutParams(params3);
		
		// Toggles on flag. When flag is true, the button shows light_on, flag becomes false, the
		// target gets 50, 50, and each matching DeviceBean is marked off. When flag is false, the
		// button shows light_off, flag becomes true, 55, 55 is sent, and the matching beans are
		// marked on.
		bt_light.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (flag) {
					bt_light.setBackgroundResource(R.drawable.light_on);
					flag = false;
					// With one group selected, only DeviceBeans whose groupId equals (byte)
					// group_id change state. With group_all, the command goes to the all-0xff
					// address and every bean changes state.
					if (!group_all) {
						BleUtil.API_CMD_set_group_light_xy(
								(byte) (group_id), 50, 50);
						for (int i = 0; i < MeshService.getInstance()
								.API_get_list().size(); i++) {
							if (MeshService.getInstance().API_get_list()
									.get(i).groupId == (byte) (group_id)) {
								MeshService.getInstance().API_get_list()
										.get(i).setState(flag);
							}
						}
					} else if (group_all) {
						BleUtil.API_CMD_set_single_light_xy(new byte[] {
								-1, -1, -1, -1 }, 50, 50);
						for (int i = 0; i < MeshService.getInstance()
								.API_get_list().size(); i++) {
							MeshService.getInstance().API_get_list().get(i)
									.setState(flag);
						}
					}

				} else {
					bt_light.setBackgroundResource(R.drawable.light_off);
					flag = true;
					if (!group_all) {
						BleUtil.API_CMD_set_group_light_xy((byte) (group_id),
								55, 55);
						for (int i = 0; i < MeshService.getInstance()
								.API_get_list().size(); i++) {

							if (MeshService.getInstance().API_get_list()
									.get(i).groupId == (byte) (group_id)) {

								MeshService.getInstance().API_get_list()
										.get(i).setState(flag);
							}
						}
					} else if (group_all) {
						BleUtil.API_CMD_set_single_light_xy(new byte[] {
								-1, -1, -1, -1 }, 55, 55);
						for (int i = 0; i < MeshService.getInstance()
								.API_get_list().size(); i++) {

							MeshService.getInstance().API_get_list().get(i)
									.setState(flag);
						}
					}

				}
			
				
			}
		});
		
		/** 布局 全选 */
		select_all = (Button) findViewById(R.id.bt_all_group);
		LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		select_all.setLayoutParams(p5);
		select_all.setTextSize(phoneUtils.get1920ScaleTextSize(40));
		
		LinearLayout group_lin = (LinearLayout) findViewById(R.id.group_lin);
		LinearLayout.LayoutParams p7 = new LinearLayout.LayoutParams(-1,-1);
		group_lin.setLayoutParams(p7);
		
		LinearLayout all_se = (LinearLayout) findViewById(R.id.all_se);
		LinearLayout.LayoutParams p8 = new LinearLayout.LayoutParams(-1,phoneUtils.get1920WScale(80));
		p8.topMargin = phoneUtils.get1920WScale(10);
		p8.leftMargin = phoneUtils.get1920WScale(60);
		all_se.setLayoutParams(p8);
		
		select_all.setOnClickListener(this);
		view_all  = (View)findViewById(R.id.view_all_group);
		LinearLayout.LayoutParams p6 = new LinearLayout.LayoutParams(
				phoneUtils.get1920WScale(90), phoneUtils.get1920WScale(1));
		view_all.setLayoutParams(p6);
		
		RelativeLayout group_re = (RelativeLayout) findViewById(R.id.group_re);
		LinearLayout.LayoutParams p9 = new LinearLayout.LayoutParams(-1, phoneUtils.get1920WScale(200));
		p9.leftMargin = phoneUtils.get1920WScale(40);
		p9.rightMargin = phoneUtils.get1920WScale(40);
		p9.topMargin = phoneUtils.get1920WScale(60);
		group_re.setLayoutParams(p9);
		
		
		/**  办公室 */
		iv_setting = (ImageView) findViewById(R.id.iv_setting);
		iv_setting.setOnClickListener(this);
		
		RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
				phoneUtils.get1920WScale(85), phoneUtils.get1920WScale(70));  //设置图片宽高
		p3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		p3.rightMargin = phoneUtils.get1920WScale(30);
		p3.addRule(RelativeLayout.CENTER_VERTICAL);
		iv_setting.setLayoutParams(p3); 
		
		
		iv_scan_state = (ImageView) findViewById(R.id.iv_scan_state_home);
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				phoneUtils.get1920WScale(30),phoneUtils.get1920WScale(30));
		iv_scan_state.setLayoutParams(p2);
		iv_scan_state.setOnClickListener(this);
		
		pb_home = (ProgressBar)findViewById(R.id.progress_home);
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
				phoneUtils.get1920WScale(60),phoneUtils.get1920WScale(60));
		pb_home.setLayoutParams(p1); 
		
		iv_back = (ImageView) findViewById(R.id.iv_back_home);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				phoneUtils.get1920WScale(110), phoneUtils.get1920WScale(70));  //设置图片宽高
		params4.addRule(RelativeLayout.CENTER_VERTICAL);
		params4.leftMargin = phoneUtils.get1920WScale(40);
		iv_back.setLayoutParams(params4);

		ImageView iv_title = (ImageView) findViewById(R.id.iv_title);
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
				phoneUtils.get1920WScale(382), phoneUtils.get1920WScale(64));
		params5.addRule(RelativeLayout.CENTER_IN_PARENT);
		iv_title.setLayoutParams(params5);

		RelativeLayout rl_home = (RelativeLayout) findViewById(R.id.rl_home);
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params6.rightMargin = phoneUtils.get1920WScale(130);
		params6.addRule(RelativeLayout.CENTER_VERTICAL);
		rl_home.setLayoutParams(params6);
		
		iv_home_savescenen = (ImageView)findViewById(R.id.iv_home_savescenen);
		RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(
				phoneUtils.get1920WScale(122), phoneUtils.get1920WScale(122));  //设置图片宽高
		params12.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params12.addRule(RelativeLayout.CENTER_VERTICAL);
		params12.rightMargin = phoneUtils.get1920WScale(120);
		iv_home_savescenen.setLayoutParams(params12); 
		
		iv_home_deletescene = (ImageView)findViewById(R.id.iv_home_deletescene);
		RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(
				phoneUtils.get1920WScale(122), phoneUtils.get1920WScale(122));  //设置图片宽高
		params13.addRule(RelativeLayout.CENTER_VERTICAL);
		params13.leftMargin = phoneUtils.get1920WScale(120);
		iv_home_deletescene.setLayoutParams(params13); 
		
		iv_back.setOnClickListener(this);
		iv_home_savescenen.setOnClickListener(this);
		iv_home_deletescene.setOnClickListener(this);
		/** 箭头，滑动提示 */
		iv_arrow_left = (ImageView) findViewById(R.id.img_arrow_left);
		LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(
				phoneUtils.get1920WScale(44), phoneUtils.get1920WScale(99));
		params7.leftMargin = phoneUtils.get1920WScale(20);
		iv_arrow_left.setLayoutParams(params7);

		iv_arrow_right = (ImageView) findViewById(R.id.img_arrow_right);
		LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(
				phoneUtils.get1920WScale(44), phoneUtils.get1920WScale(99));
		params8.rightMargin = phoneUtils.get1920WScale(20);
		iv_arrow_right.setLayoutParams(params8);
		
		// Both arrows start fully transparent. arrowAnim returns a view to this transparency when
		// it finishes.
		iv_arrow_left.setAlpha(0.0f);
		iv_arrow_right.setAlpha(0.0f);

		/** 控制布局 控制xy和控制 */

		control_re = (RelativeLayout) findViewById(R.id.control_re);
		RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params10.leftMargin = phoneUtils.get1920WScale(30);
		params10.topMargin= phoneUtils.get1920WScale(20);
		params10.addRule(RelativeLayout.CENTER_VERTICAL);
		control_re.setLayoutParams(params10);
		
		num_re = (RelativeLayout) findViewById(R.id.num_re);
		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params9.leftMargin = phoneUtils.get1920WScale(180);
		params9.topMargin= phoneUtils.get1920WScale(20);
		params9.addRule(RelativeLayout.CENTER_VERTICAL);
		num_re.setLayoutParams(params9);
	

		control_text = (TextView) findViewById(R.id.control_text);
		control_text.setTextSize(phoneUtils.get1920ScaleTextSize(35));
		
		num_text = (TextView) findViewById(R.id.num_text);
		num_text.setTextSize(phoneUtils.get1920ScaleTextSize(35));

		control_heng = (ImageView) findViewById(R.id.control_heng);
	
		num_heng = (ImageView) findViewById(R.id.num_heng);

		control_x_view = (ControlNumView)findViewById(R.id.control_x_view);
		control_y_view = (ControlNumView)findViewById(R.id.control_y_view);
		
		RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, phoneUtils.get1920WScale(260));
		params14.topMargin = phoneUtils.get1920WScale(20);
		control_x_view.setLayoutParams(params14);
		
		RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, phoneUtils.get1920WScale(260));
		params15.topMargin = phoneUtils.get1920WScale(280);
		params15.bottomMargin = phoneUtils.get1920WScale(50);
		control_y_view.setLayoutParams(params15);
		
		// The two tabs swap which panel is visible: control_re shows controlView_bg and num_re
		// shows control_xy_view_bg. The tapped tab's text turns setheng and the other turns white,
		// and both underline images stay hidden.
		control_re.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				control_text.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.setheng));
				num_text.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.tv_white));
				control_heng.setVisibility(View.GONE);
				num_heng.setVisibility(View.GONE);
				controlView_bg.setVisibility(View.VISIBLE);
				control_xy_view_bg.setVisibility(View.GONE);
				
			}
		});
		
		num_re.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				num_text.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.setheng));
				control_text.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.tv_white));
				num_heng.setVisibility(View.GONE);
				control_heng.setVisibility(View.GONE);
				controlView_bg.setVisibility(View.GONE);	
				control_xy_view_bg.setVisibility(View.VISIBLE);
			}
		});
		
		// The starting state is the same as a tap on control_re.
		control_text.setTextColor(ContextCompat.getColor(this, R.color.setheng));
		num_text.setTextColor(ContextCompat.getColor(this, R.color.tv_white));
		
		control_heng.setVisibility(View.GONE);
		num_heng.setVisibility(View.GONE);
		/** control */
		controlView_bg.setVisibility(View.VISIBLE);
			
		
		/** bt num*/
		control_xy_view_bg.setVisibility(View.GONE);
	
	}

	/**
	 * 场景
	 * 
	 * @param position
	 */
	public void initScene(int position) {
	

	}

	@Override
	public void onItemLongClick(View view, int postion) {
	}
	/**
	 * Selects one group. It clears group_all, saves selection "0", highlights the position, and
	 * loads group_id from the stored light group ID under key position+1, so position 2 reads "3".
	 * If no ID is stored, group_id keeps its previous value.
	 */
	@Override
	public void onItemClick(View view, int postion) {
		/** GROUP CLICK*/
		group_all = false;
		select_all.setTextColor(getResources().getColor(R.color.tv_white));
		view_all.setBackgroundColor(getResources().getColor(R.color.tv_white));
		
		FileSpUtils.getInstance(gContext).commitSp(meshName + "select", "0");
		
		clickPosition = postion;
		mAdapter.setPosition(clickPosition);

		String id = FileSpUtils.getInstance(HomeActivity.this)
				.getLightGroupID(meshName, (postion+1)+"");
		if (id != null) {
			group_id = Integer.parseInt(id);
		}
		Log.e("home onItemClick", "group: " + group_id + "position :"+postion);
		if (group_all) {
			for (int i = 0; i < MeshService.getInstance()
					.API_get_list().size(); i++) {
				if (MeshService.getInstance().API_get_list().get(i)
						.getState()) {
					bt_light.setBackgroundResource(R.drawable.light_off);
					Log.d(TAG, "group all some light on");
					flag = true;
					return;
				}
			}
			Log.d(TAG, "group all no light on");
			bt_light.setBackgroundResource(R.drawable.light_on);
			flag = false;
		
		} else {
			// The icon and flag follow the selected group. The first DeviceBean with groupId equal
			// to (byte) group_id and getState() true sets light_off and flag true, and the method
			// returns. If there is none, the icon becomes light_on and flag becomes false.
			for (int i = 0; i < MeshService.getInstance()
					.API_get_list().size(); i++) {
				if (MeshService.getInstance().API_get_list().get(i).groupId == (byte) (group_id)
						&& MeshService.getInstance().API_get_list().get(i)
								.getState()) {
					bt_light.setBackgroundResource(R.drawable.light_off);
					Log.d(TAG, "group "+group_id+ "some light on");
					flag = true;
					return;
				}
			}
			Log.d(TAG, "group "+group_id+ "no light on");
			bt_light.setBackgroundResource(R.drawable.light_on);
			flag = false;
			
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back icon leaves the mesh and clears home_flag before finishing, the same steps as
		// onBackPressed.
		case R.id.iv_back_home:
			MeshService.getInstance().API_exit_mesh();
			home_flag = false;
			finish();
			break;

		// Opening ConfigureActivity clears home_flag, so this screen ignores connection broadcasts
		// while it is hidden, and sets ConfigureActivity.configure_flag first.
		case R.id.iv_setting:
			home_flag = false;

			ConfigureActivity.configure_flag = true;
			Intent intent = new Intent(HomeActivity.this,
					ConfigureActivity.class);
			startActivity(intent);
			
			break;
		case R.id.iv_scan_state_home:
			// Pings every light, sets the static repingFlag, and posts AddgroupEvent,
			// UnGroupedEvent and HomeEvent. This activity handles HomeEvent by reloading groups
			// and scenes from storage.
			MeshService.getInstance().API_CMD_ping_all();
			Log.e(TAG, "reping.....");
			repingFlag = true;
			EventBus.getDefault().post(new AddgroupEvent());
			EventBus.getDefault().post(new UnGroupedEvent());
			EventBus.getDefault().post(new HomeEvent());

			break;
		case R.id.bt_all_group:
			/** 选择全部,点击后选择分组为全部,并更新到数据库 */
			/** 全选 */
			selectFlag = true;
			mAdapter.setPosition(allSelect);
			select_all.setTextColor(getResources().getColor(R.color.group_click_tv));
			view_all.setBackgroundColor(getResources().getColor(R.color.group_click_tv));
			group_all = true;

			// Saves "1" so that initData restores the all-groups selection. The loop then sets
			// flag and the icon from any light with getState() true, and its return leaves onClick
			// at once.
			FileSpUtils.getInstance(gContext).commitSp(meshName + "select", "1");
			for(int i = 0;i<MeshService.getInstance().API_get_list().size();i++){
				if (MeshService.getInstance().API_get_list().get(i).getState()) {
					bt_light.setBackgroundResource(R.drawable.light_off);
					Log.d(TAG, "group all some light on");
					flag = true;
					return;	
				}
			}
			Log.d(TAG, "group all no light on");
			bt_light.setBackgroundResource(R.drawable.light_on);
			flag = false;
		
			break;
		case R.id.iv_home_deletescene:
			// Save and delete only post a message from a new thread; the dialog itself is built in
			// handler on the main thread.
			new Thread(){
				public void run() {
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				};
			}.start();
			break;
		case R.id.iv_home_savescenen:
			new Thread(){
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				};
			}.start();
				break;
		default:
			break;
		}
	}

	/**
	 * Reloads groups and scenes from storage and hands the new lists to both adapters.
	 */
	public void onEventMainThread(HomeEvent event) {
		mData = FileSpUtils.getInstance(gContext).getGroupNameInfo(meshName);
		Log.d(TAG, "onEventMainThread home event" + mData.size());
		mAdapter.setDatas(mData); 
		
		list_scene = FileSpUtils.getInstance(gContext).getSceneInfo(meshName);
		adapter_scene.setDatas(list_scene); 
		
	}
	public void onEventMainThread(SceneEvent event) {
		/** 场景 */
	
		initScene(0);
		

	}

	/**
	 * Redraws the group list from the data the adapter already holds, without reading storage.
	 */
	public void onEventMainThread(UpDateListEvent event) {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Only the icon changes, to light_off. flag keeps its value, so the next press of the light
	 * button still acts on the old flag.
	 */
	public void onEventMainThread(UpdateLightState event) {  
			bt_light.setBackgroundResource(R.drawable.light_off);
	}
	
	
	/**
	 * Undoes the receiver and EventBus registrations made in onCreate and resets group_all to
	 * false.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mGattUpdateReceiver);
		group_all = false;
		/** EventBus解除注册 */
		EventBus.getDefault().unregister(this);

	}

	/** 場景點擊 */
	@Override
	public void onSceneItemLongClick(View view, int postion) {
	}
	/**
	 * Chooses which scene number to play, normally the stored scene ID. Positions 0 to 3 always
	 * use position+1, and a stored ID of 0 also falls back to position+1. So position 2 plays 3,
	 * position 7 with ID 0 plays 8, and position 7 with ID 12 plays 12. The number is cast to a
	 * byte and sent to the all-0xff address, and the position becomes clickPosition_scene for save
	 * and delete.
	 */
	@Override
	public void onSceneItemClick(View view, int postion) {
		int index = list_scene.get(postion).getScentid();
		
		if(postion < 4){
			index = postion + 1;
		}
		
		Log.e("abclocal", " position : "+postion+" , sceneid : "+index);
		if(index == 0){
			index = postion + 1;
		}
		BleUtil.API_CMD_scene_play(broadcastAddr, (byte) index);
		clickPosition_scene = postion;
	    adapter_scene.setPosition(clickPosition_scene);
	}

	/**
	 * set.play(anim2).after(anim1) runs the 1000 ms fade-in first and the 1000 ms fade-out once it
	 * ends, two seconds in all, ending at alpha 0.
	 */
	public void arrowAnim(View view) {
		// 箭头动画
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "alpha", 0f,1f);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "alpha", 1f,0f);
		anim1.setDuration(1000);
		anim2.setDuration(1000);

		AnimatorSet set = new AnimatorSet();
		set.play(anim2).after(anim1);
		set.start();
	}

	/** GROUP */
	private Handler mHandler2 = new Handler();
	/**
	 * Reloads groups from storage into mAdapter, then posts AddgroupEvent, UpdataEvent(0) and
	 * UnGroupedEvent.
	 */
	Runnable updatelist_runnable = new Runnable() {
		@Override
		public void run() {
			mData = FileSpUtils.getInstance(gContext).getGroupNameInfo(meshName);
			Log.e(TAG, "updatelist_runnable -- size : "+mData.size());
			mAdapter.setDatas(mData);
			
			EventBus.getDefault().post(new AddgroupEvent());
			EventBus.getDefault().post(new UpdataEvent(0));
			EventBus.getDefault().post(new UnGroupedEvent());

		}
	};
	/**
	 * Set on LOCAL_GATT_SERVER_DISCONNECTED and cleared on MESHINFO_UPDATE. While it is still set,
	 * runnable_joinMesh exits the mesh again right after joining.
	 */
	private boolean info_update_flag = false;

/** GROUP */
	private final MeshCallback mcallback = new MeshCallback() {
		@Override
		public void on_recv_mesh_data(byte msgId, byte[] payload,
				boolean broadcast_flag) {
			Log.e(TAG, "on_recv, type:" + msgId + " flag:" + broadcast_flag
					+ " " + BleUtil.bytesToHexString(payload));

			byte[] addr1 = new byte[4];

			// Only payloads whose byte 4 is 0xd7 are handled, and such a payload must hold at
			// least 13 bytes. Bytes 0 to 3 are copied out as a virtual address, and byte 12 is
			// used as the group.
			if (payload[4] == (byte) 0xd7) {
				System.arraycopy(payload, 0, addr1, 0, 4);
				
				
				// The group string is built from the signed byte, so 0x05 gives "5" and 0xC8 gives
				// "-56". An ID not yet stored is added as a new group at index getGroupCount,
				// named "组" plus that string.
				String groupid = (int) payload[12]+"";
				if(!FileSpUtils.getInstance(gContext).compareGroupID(meshName,groupid)){
					int count = FileSpUtils.getInstance(gContext).getGroupCount(meshName);
					Log.e("mcallback", "count : "+count);
					FileSpUtils.getInstance(gContext).addGroupNameInfo(meshName, ""+count, groupid, "组"+groupid);
				}
			
				for (DeviceBean deviceBean : MeshService.getInstance()
						.API_get_list()) {
					Log.e("mcallback --addr", BleUtil.bytesToHexString(addr1)
							+ " ---- "
							+ BleUtil.bytesToHexString(deviceBean.getvAddr()));
					
					String ver = deviceBean.ver;
					
					// Each DeviceBean whose virtual address equals bytes 0 to 3 gets the new
					// groupId in memory. Its stored light row, keyed by the Bluetooth address
					// string, is updated if present. Otherwise a row is added, passing the address
					// string twice along with ver.
					if (BleUtil.compareVAddr(addr1, deviceBean.getvAddr())) {
						Log.e("mcallback", (int) payload[12] + "");
						deviceBean.groupId = payload[12];
						if (FileSpUtils.getInstance(gContext)
								.compareLightBtAddr(meshName,
										deviceBean.getBtAddrStr())) {
							Log.e(TAG, " mcallback  update ligtht "
									+ deviceBean.getBtAddrStr());
							FileSpUtils.getInstance(gContext)
									.upDateLightGroupid(
											meshName,
											deviceBean.getBtAddrStr(),
											(int) payload[12] + "");
						} else {
							Log.e(TAG, " mcallback  add ligtht "
									+ deviceBean.getBtAddrStr());
							FileSpUtils.getInstance(gContext)
									.addLightInfo(meshName,
											deviceBean.getBtAddrStr(),
											(int) payload[12] + "",
											deviceBean.getBtAddrStr(), ver);
						}
					}

				}
			}
		}

		// The join result is only logged; error_code drives nothing on this screen.
		@Override
		public void create_join_callback(int error_code) {
			Log.e(TAG, "create_join_callback" + error_code);
		}
	};

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "onReceive action");
			// Every action is ignored while home_flag is false. On LOCAL_GATT_SERVER_CONNECTED,
			// the scan icon replaces the progress bar and BluetoothControlView.send_to_light is
			// set.
			if (home_flag) {
				final String action = intent.getAction();
				if ("com.example.bluetooth.le.LOCAL_GATT_SERVER_CONNECTED"
						.equals(action)) {
					
					Log.e("qrs", ">>>>>>>>>>>连接>>>>>>>>>>>>>>");
					Log.d(TAG, "!!!!!!! LOCAL_GATT_SERVER_CONNECTED.");
					Log.d(TAG, "recv connected stop_join");
					iv_scan_state.setVisibility(View.VISIBLE);
					pb_home.setVisibility(View.GONE);
					
					BluetoothControlView.send_to_light = true;
				} else if ("com.example.bluetooth.le.LOCAL_GATT_SERVER_DISCONNECTED"
						.equals(action)) {
					Log.d(TAG, "!!!!!!! LOCAL_GATT_SERVER_DISCONNECTED.");
					Log.d(TAG, " recv disconnected start_join");
					// On a disconnect, the flag is set and the mesh is exited and joined again. If
					// MeshService has no instance, runnable_joinMesh is posted for 2000 ms later
					// instead. The progress bar shows until the next connect.
					info_update_flag = true;
					/**  办公室 */
					if(MeshService.getInstance() != null){
						Log.e("qrs", ">>>>>>>>>>断开走这1>>>>>>>>>>");
						MeshService.getInstance()
							.API_exit_mesh();
						MeshService.getInstance().API_join_mesh();
					}else{
						Log.e("qrs", ">>>>>>>>>>断开走这2>>>>>>>>>>");
						handler_join.postDelayed(runnable_joinMesh, 2000);
					}
					
					iv_scan_state.setVisibility(View.GONE);
					pb_home.setVisibility(View.VISIBLE);
					
				} else if ("com.example.bluetooth.le.UPDATE_DEVICE_LIST"
						.equals(action)) {
				} else if ("com.example.bluetooth.le.MESHINFO_UPDATE"
						.equals(action)) {
					
					Log.e("qrs", ">>>>>>>>>>>扫灯>>>>>>>>>>>>>>");
					// MESHINFO_UPDATE only clears info_update_flag. UPDATE_DEVICE_LIST, above, is
					// matched but does nothing.
					info_update_flag = false;
					Log.e(TAG, "!!!!MeshService.MESHINFO_UPDATE");
				}
				
			}

		}
	};
	
	
	Handler handler_join = new Handler();
	Runnable is_handler_runnable = new Runnable() {
		// Clears the static flag on MeshActivity, not the isHandleFlag declared in this class.
		@Override
		public void run() {
			MeshActivity.isHandleFlag = false;
		}
	};
	/** 请求组号,2秒后恢复发送 */
	Runnable runnable_group = new Runnable() {
		// Broadcasts a group ID request, then schedules runnable_group1 on the static mHandler
		// 2000 ms later, which sets BluetoothControlView.send_to_light to true.
		@Override
		public void run() {
			Log.d(TAG, "send_sm_no_req_group");
			BleUtil.API_CMD_get_group_id(broadcastAddr);
			mHandler.postDelayed(runnable_group1, 2000);
		}
	};
	Runnable runnable_group1 = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "runnable_group1");
			BluetoothControlView.send_to_light = true;
		}
	};
	/**  办公室  */
	/** 加网 */
	Runnable runnable_joinMesh = new Runnable() {
		// Posted 2000 ms after a join attempt that found no MeshService instance. It does nothing
		// if there is still none. It exits right after joining when info_update_flag shows a
		// disconnect with no MESHINFO_UPDATE since.
		@Override
		public void run() {
			if(MeshService.getInstance() != null){
				Log.e("qrs", ">>>>>>>>加入3>>>>>>>>>");
				MeshService.getInstance()
					.API_join_mesh();
				if(info_update_flag){
					MeshService.getInstance().API_exit_mesh();
				}
			}
			
		}
	};
		



	/**
	 * Static, so it is shared by every instance of this screen. Message 1 stamps
	 * MeshService.startTime with the current time in milliseconds, and runnable_group1 is also
	 * posted through this handler.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Log.d(TAG, " ---- gggg  adv_fe_once");
				MeshService.startTime = System.currentTimeMillis();
			}
		}
	};

}
