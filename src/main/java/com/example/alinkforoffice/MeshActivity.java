/*
 * Lists mesh networks stored in a database as a grid, lets the user create, join, rename, delete
 * and share them, and marks those whose home id appears in a Bluetooth LE scan. Callbacks post
 * numbered messages to handler, whose switch opens each action's dialog on the main thread;
 * confirming a create or join writes through FileSpUtils, passes the home id and password to
 * MeshService and opens NewControlActivity. flag_switch picks whether tiles show names or ids, and
 * the adapter list always ends with an add tile that edits of mList drop first. Scans start and
 * stop only through scanLeDevice.
 */
package com.example.alinkforoffice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.event.MeshRefreshEvent;
import com.example.alinkforoffice.meshlib.BleUtil;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.ui.Constant_String;
import com.example.alinkforoffice.ui.activity.NewControlActivity;
import com.example.alinkforoffice.ui.dialog.CreateNetDialog;
import com.example.alinkforoffice.ui.dialog.LoadingDialog;
import com.example.alinkforoffice.ui.dialog.ProjectDialog;
import com.example.alinkforoffice.ui.download.TodoService;
import com.example.alinkforoffice.ui.utils.NetRequest;
import com.example.alinkforoffice.utils.BtOnOffController;
import com.example.alinkforoffice.utils.DBFileUtil;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.example.alinkforoffice.utils.Utils;
import com.example.alinkforoffice.views.MyGridView;
import com.example.alinkforoffice.views.MyProgressDialog;
import com.example.alinkforoffice.views.menuViews.MyInfoMenu;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi") public class MeshActivity extends Activity implements OnClickListener, OnItemClickListener, OnItemLongClickListener{
	private MyGridView gv_mesh;
	private MyGvAdapter adapter;
	private ArrayList<String> mList;
	private ArrayList<String> show_list;
	private EditText et_name, et_rename;
	private ImageView mesh_logo,mesh_title,  iv_menu, iv_name_switch, iv_scan;
   private TextView mesh_title_text,name_hint,warn_hint;
	private Context gContext;
	private LinearLayout ll_meshset;
	private Button btn_rev, btn_add,btn_delete, btn_cancle,btn_rename;
	private ProgressBar pb_scan;
	private PopupWindow popupWindow;
	/**
	 * True between a start and a stop request made through scanLeDevice; each handler that
	 * interrupts the user checks it to stop the scan and restore the refresh icon and the name
	 * switch.
	 */
	public boolean mScanning ;
	/**
	 * Id of the long-pressed mesh, recomputed at the top of every handler message; when a password
	 * other than "0" is stored it is the id followed by the password, e.g. id 1234 with password
	 * 5678 gives 12345678, the 8-character form startSend splits.
	 */
	String mesh_id;
	/**
	 * Created as a field on the main thread, so messages sent to it from the short-lived worker
	 * threads below are handled on the UI thread, where dialogs can be shown. msg.what picks the
	 * action: 1 create, 2 ask for a password, 5 offer an update, 6 and 7 update result toasts, 9
	 * delete, 10 rename, 12 share, 17 show the option bar.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String name = msg.obj + "";
			final int position = msg.arg1;
			final int  arg2 = msg.arg2;
			// In id mode the value stored under "login" plus the entry, or the entry itself when
			// nothing is stored, is used as the id below; in name mode it is replaced by the id
			// looked up from the name.
			mesh_id = FileSpUtils.getInstance(gContext).getStrRecordFromSP("login" + longClickMeshName, longClickMeshName);
			if(longClickMeshName != null){
				// In name mode longClickMeshName holds a name, so the id is looked up from it; a
				// stored password of "0" counts as none and leaves mesh_id as the bare id.
				if(!flag_switch){
					String mesh_name = longClickMeshName;
					String id = FileSpUtils.getInstance(gContext).getMeshID(mesh_name);
					String pass = FileSpUtils.getInstance(gContext).getMeshPassword(id);
					if(pass != null && !pass.equals("0")){
						mesh_id = id + pass;
					}else{
						mesh_id = id;
					}
				}else{
					String id = mesh_id;
					String pass = FileSpUtils.getInstance(gContext).getMeshPassword(id);
					if(pass != null && !pass.equals("0")){
						mesh_id = id + pass;
					}else{
						mesh_id = id;
					}
				}
				// The seeded mesh 1122 with password 3344 combines to this value, and its delete
				// button is hidden so that entry cannot be removed from the option bar.
				if(mesh_id != null && mesh_id.equals("11223344")){
					btn_delete.setVisibility(View.GONE);
				}else{
					btn_delete.setVisibility(View.VISIBLE);
				}
			}
			switch (msg.what) {
			//create
			case 1:
				// Checks run in this order: an empty field, a name already in the database, an
				// all-digit name, a password that is not exactly 4 characters, a mismatched
				// confirmation, and a name changed by Utils.stringFilter. The duplicate, all-digit
				// and filtered-name failures return and leave the dialog open; an empty field, a
				// wrong length or a mismatch falls through to the dismiss at the end.
				final CreateNetDialog createDialog = new CreateNetDialog(MeshActivity.this);
				createDialog.show();
				createDialog.setOnButtonListener(new CreateNetDialog.onButtonClickListener() {
					@Override
					public void onConfirm() {
						String name = createDialog.getName();
						String password = createDialog.getPassword();
						String repassword = createDialog.getConfirm();
						// The dialog's value replaces the -80 default and is narrowed to a byte
						// for MeshService below.
						ssi = createDialog.getssi();
						String ss=Utils.stringFilter(name.toString());
						if ("".equals(name) || "".equals(password) || "".equals(repassword)) {
							Toast.makeText(MeshActivity.this, getString(R.string.main_activity13), Toast.LENGTH_SHORT).show();
						} else {
							Utils.sqliteEscape(name);
							if (FileSpUtils.getInstance(gContext).compareMeshName(name)) {
								Toast.makeText(MeshActivity.this, getString(R.string.main_activity7), Toast.LENGTH_LONG).show();
								return;
							} else if(Utils.isDigit(name)){
								showToast("num");
								return;
							} else {
								if (password.length() == 4) {
									if(password.equals(repassword)){
										if(name.equals(ss)){
											// Math.random() is in [0,1), so random*9+1 lies in
											// [1,10) and times 1000 truncates to 1000..9999; the
											// new id therefore has four digits, matching the 4+4
											// layout that startSend and receiveId split.
											int id = (int)((Math.random()*9+1)*1000);
											FileSpUtils.getInstance(gContext).commitSp("mesh",name);
											FileSpUtils.getInstance(gContext).commitSp(name,password);
											FileSpUtils.getInstance(gContext).commitSp(name+"select","1");
											// The mesh row is added with password "0" and then
											// updated, so the stored password ends up being the
											// typed one.
											FileSpUtils.getInstance(gContext).addMeshInfo(name, id+"","0");
											FileSpUtils.getInstance(gContext).updateMeshPassword(""+id,password);
											// Seeds 20 scenes keyed by id+password whose titles
											// end in 1 to 20; indices 0 to 3 get 1 as the third
											// argument and the other 16 get 0.
											for (int j = 0; j < 20; j++) {
												if(j<4){
													FileSpUtils.getInstance(gContext).insertSceneInfo(id+password, j, 1, getString(R.string.main_activity9)+(j+1));
												}else{
													FileSpUtils.getInstance(gContext).insertSceneInfo(id+password, j, 0, getString(R.string.main_activity9)+(j+1));
												}
											}
											FileSpUtils.getInstance(gContext).addGroupNameInfo(name, "0", "0", getString(R.string.main_activity10));
											// The adapter list always ends with the add tile, so
											// it is dropped before the new entry is appended.
											// setDatas appends the tile again.
											mList.clear();
											mList.addAll(adapter.getMeshList());
											mList.remove(mList.size()-1);
											// In id mode the grid shows ids, so the new id rather
											// than the name is appended.
											mList.add(flag_switch ? id+"" : name);
											// The id string is parsed back to an int and packed by
											// BleUtil.int2byte, while the password goes as its
											// getBytes encoding.
											byte[] homeid = BleUtil.int2byte(Integer.parseInt(""+id));
											byte[] pwd = repassword.getBytes();
											MeshService.getInstance().API_set_mesh_info(homeid, pwd,(byte)ssi);
											HomeActivity.home_flag = false;
											creation_flag = true;
											SpUtil.putString(gContext, "mesh",name);
											// meshId is stored as id followed by password, the
											// same 8-character layout used by startSend and
											// receiveId.
											SpUtil.putString(gContext, "meshId", id+password);
											isHandleFlag = false;
											Intent intent = new Intent(MeshActivity.this, NewControlActivity.class);
											startActivity(intent);
											// setDatas copies mList and re-appends the add tile,
											// so the grid already shows the new mesh when the user
											// returns from the control screen.
											adapter.setDatas(mList);
										} else{
											Toast.makeText(gContext, getString(R.string.main_activity8), Toast.LENGTH_SHORT).show();
											return;
										}
									}else{
										Toast.makeText(MeshActivity.this, getString(R.string.main_activity11), Toast.LENGTH_SHORT).show();
									}
								}
								else{
									Toast.makeText(MeshActivity.this, getString(R.string.main_activity12), Toast.LENGTH_SHORT).show();
								}

							}
						}
						createDialog.dismiss();
					}

					@Override
					public void onCancel() {
						createDialog.dismiss();
					}
				});
				break;
			//login
			case 2:
				// Asks for the password twice; empty fields or a length other than 4 leave the
				// dialog open, while a mismatch shows a toast and still dismisses it.
				final ProjectDialog loginDialog = new ProjectDialog(MeshActivity.this, 0,"");
				loginDialog.show();
				loginDialog.setTitle(getString(R.string.main_layout10));
				loginDialog.setTwoEdit(getString(R.string.main_layout11),getString(R.string.main_layout12));
				loginDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
					@Override
					public void onConfirm() {
						String loginPassword = loginDialog.getProject_edit().getText().toString();
						String rePassword = loginDialog.getProject_edit2().getText().toString();
						if(TextUtils.isEmpty(loginPassword) || TextUtils.isEmpty(rePassword)){
							Toast.makeText(MeshActivity.this, getString(R.string.main_activity14), Toast.LENGTH_SHORT).show();
						}else{
							if(loginPassword.length() != 4){
								Toast.makeText(MeshActivity.this, getString(R.string.main_activity12), Toast.LENGTH_SHORT).show();
							}else{
								if(rePassword.equals(loginPassword)){
									// position comes from msg.arg1 set by onItemClick; in id mode
									// the tile text is the id and the name is looked up, in name
									// mode the reverse.
									String name = flag_switch ? FileSpUtils.getInstance(gContext).getMeshName(mList.get(position)) : mList.get(position);
									String id = flag_switch ? mList.get(position) : FileSpUtils.getInstance(gContext).getMeshID(name);
									FileSpUtils.getInstance(gContext).updateMeshPassword(id, loginPassword);
									SpUtil.putString(MeshActivity.this, "meshId", id+loginPassword);
									byte[] homeid = BleUtil.int2byte(Integer.parseInt(id));
									byte[] password = loginPassword.getBytes();
									// Passes the same -80 byte that ssi defaults to.
									MeshService.getInstance().API_set_mesh_info(homeid, password,(byte)-80);
									FileSpUtils.getInstance(gContext).commitSp("mesh",name);
									SpUtil.putString(gContext, "mesh", name);
									isHandleFlag = false;
									Intent intent = new Intent(MeshActivity.this, NewControlActivity.class);
								    startActivity(intent);
									// Joining stops any running scan and re-enables the name
									// switch that a timed scan disables.
									if(mScanning){
										scanLeDevice(false);
										iv_name_switch.setEnabled(true);
									}
								}else{
									Toast.makeText(MeshActivity.this, getString(R.string.main_activity15), Toast.LENGTH_SHORT).show();
								}
								loginDialog.dismiss();
							}
						}
					}
					@Override
					public void onCancel() {
						loginDialog.dismiss();
					}
				});
				break;
			//update
			case 5:
				showUpdataDialog();
				break;
			case 6:
				// msg.obj carries the installed versionName sent by getVersion.
				String version = (String)msg.obj;
				Toast.makeText(gContext, getString(R.string.main_activity17)+version, Toast.LENGTH_SHORT).show();
				break;
			case 7:
				Toast.makeText(gContext, getString(R.string.main_activity18), Toast.LENGTH_SHORT).show();
				break;
			case 9:
				// Delete and rename work on names, so in id mode the long-pressed id is first
				// replaced by its name.
				if(flag_switch) longClickMeshName = FileSpUtils.getInstance(gContext).getMeshName(longClickMeshName);
				final ProjectDialog deleteDialog = new ProjectDialog(MeshActivity.this, 1,getString(R.string.main_activity21) +longClickMeshName);
				deleteDialog.show();
				deleteDialog.setTitle(getString(R.string.main_activity20));
				deleteDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
					@Override
					public void onConfirm() {
						// Removes the mesh's scenes, lights and groups and finally its mesh row,
						// each addressed by name.
						FileSpUtils.getInstance(gContext).deleteSceneInfo(longClickMeshName);
						FileSpUtils.getInstance(gContext).deleteLightTable(longClickMeshName);
						FileSpUtils.getInstance(gContext).deleteGroupMesh(longClickMeshName);
						FileSpUtils.getInstance(gContext).deleteMeshInfo(longClickMeshName);
						// Rebuilds mList from the adapter without the add tile, then removes the
						// pressed index; longClickPosition indexes that tile-free list, so
						// pressing the second tile removes index 1.
						mList.clear();
						mList.addAll(adapter.getMeshList());
						mList.remove(mList.size()-1);
						mList.remove(longClickPosition);
						adapter.setDatas(mList);
						// Cleared so the next handler message skips the mesh_id computation until
						// another long press.
						longClickMeshName = null;
						deleteDialog.dismiss();
					}
					@Override
					public void onCancel() {
						deleteDialog.dismiss();
					}
				});
				break;
			case 10:
				// Same id-to-name conversion as for delete.
				if(flag_switch) longClickMeshName = FileSpUtils.getInstance(gContext).getMeshName(longClickMeshName);
				final ProjectDialog renameDialog = new ProjectDialog(MeshActivity.this, 0,"");
				renameDialog.show();
				renameDialog.setTitle(getString(R.string.main_activity23));
				renameDialog.setHint(getString(R.string.main_activity22));
				renameDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
					@Override
					public void onConfirm() {
						// A duplicate name shows a toast and closes the dialog; an empty name, a
						// name changed by stringFilter or an all-digit name shows a toast and
						// leaves it open for editing.
						String meshName = renameDialog.getEdit();
							String  ss=Utils.stringFilter(meshName.toString());
						if("".equals(meshName)){
							Toast.makeText(gContext, getString(R.string.main_activity24), Toast.LENGTH_LONG).show();
						}else{
							if (FileSpUtils.getInstance(gContext).compareMeshName(meshName)) {
								Toast.makeText(gContext, getString(R.string.main_activity25), Toast.LENGTH_LONG).show();
								renameDialog.dismiss();
							} else if(!meshName.equals(ss)){
								Toast.makeText(gContext, getString(R.string.main_activity8), Toast.LENGTH_SHORT).show();
							} else if(Utils.isDigit(meshName)){
								showToast("num");
							} else {
								String id = FileSpUtils.getInstance(gContext).getMeshID(longClickMeshName);
								String password = FileSpUtils.getInstance(gContext).getMeshPassword(id);
								// The new name becomes the current mesh and replaces the old name
								// in the mesh, scene, group and light records, each update taking
								// the new name first and the old one second.
								FileSpUtils.getInstance(gContext).commitSp("mesh",meshName);
								FileSpUtils.getInstance(gContext).commitSp(meshName+"select","1");
								FileSpUtils.getInstance(gContext).updateMeshName(meshName, longClickMeshName);
								FileSpUtils.getInstance(gContext).upDateSceneMeshName(meshName, longClickMeshName);
								FileSpUtils.getInstance(gContext).upDateGroupMeshName(meshName, longClickMeshName);
								FileSpUtils.getInstance(gContext).upDateLightMeshName(meshName, longClickMeshName);
								mList.clear();
								// Reloads the list for the current mode from the database instead
								// of editing mList in place.
								mList = (ArrayList<String>) (flag_switch ? FileSpUtils.getInstance(gContext).getMeshListID() : FileSpUtils.getInstance(gContext).getMeshListName());
								if(mList != null){
									adapter.setDatas(mList);
								}
								// Keeps longClickMeshName pointing at the renamed entry so later
								// messages use the new name.
								longClickMeshName = meshName;
								renameDialog.dismiss();
							}
						}
					}
					@Override
					public void onCancel() {
						renameDialog.dismiss();
					}
				});
				break;
			case 17:
				// Shows the option bar after a long press on a mesh tile.
				ll_meshset.setVisibility(View.VISIBLE);
				break;
			case 12:
				// Confirming resets isSending and removes any pending timeout first, so startSend
				// accepts a new share even while one is running; cancelling stops advertising and
				// closes the dialog.
				final ProjectDialog sendDialog = new ProjectDialog(MeshActivity.this, 1,getString(R.string.content_send));
				sendDialog.show();
				sendDialog.setTitle(getString(R.string.meshid_send) + mesh_id);
				sendDialog.setConfirmText(getString(R.string.dialog_send));
				sendDialog.setCancelText(getString(R.string.ble_cancel));
				sendDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
					@Override
					public void onConfirm() {
						isSending = false;
						mHandler.removeCallbacks(timeoutRunnable);
						startSend(mesh_id);
					}
					@Override
					public void onCancel() {
						stopSend();
						sendDialog.dismiss();
					}
				});
				break;
			}
		}
	};

	Intent meshIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);// 在Activity或者Fragment的onCreat方法中进行注册
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mesh);
		gContext = getApplicationContext();
		phoneUtils = PhoneUtils.getInstance(this);
		// Resets the stored UPDATE_DECEIVES list to empty on every launch.
		SpUtil.putList(this, "UPDATE_DECEIVES",new ArrayList<String>());
		// Constant_String.LANGUAGE_CHINA follows whether the localized login_language resource
		// equals the literal compared here, i.e. which locale's strings are loaded.
		if (getString(R.string.login_language).equals("中文")) {
			Constant_String.LANGUAGE_CHINA = true;
		} else {
			Constant_String.LANGUAGE_CHINA = false;
		}
		// The database must be open before initView reads the mesh lists, and it stays open until
		// onDestroy closes it.
		FileSpUtils.getInstance(gContext).openDataBase();

		BluetoothManager ble_manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		ble_adapter = ble_manager.getAdapter();
		mController = new BtOnOffController(ble_adapter, mHandler);

		// Without BLE support the activity finishes here, so none of the views, Bluetooth work or
		// seeding below run.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, " BLE not supported on this device ", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			initView();
			initData();
			onOFFBle();
			specialVerData();
			// Seeds mesh 1122 with password 3344 when missing and shows it; when present its
			// password is reset to 3344 on each launch.
			if (!FileSpUtils.getInstance(gContext).compareMeshID("1122")) {
				FileSpUtils.getInstance(gContext).addMeshInfo("1122", "1122", "3344");
				mList.add("1122");
				adapter.setDatas(mList);
			}else{
				FileSpUtils.getInstance(gContext).updateMeshPassword("1122", "3344");
			}

		}

	}

	/**
	 * Stores the installed versionName in verName; a lookup failure leaves the empty-string
	 * default.
	 */
	private void specialVerData() {
		//获取程序版本名称
		try {
			verName =getPackageManager().getPackageInfo(getPackageName(),0).versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a loading dialog and hands work() to mController with 5000; if the adapter is enabled
	 * by then, the service is bound, the dialog dismissed and a 5-second scan started, otherwise
	 * the whole request is repeated, showing the loading dialog again.
	 */
	public void onOFFBle() {
		Log.e("czj", ">>>>>>>>>开关蓝牙>>>>>>>>>>>");
		LoadingDialog.showAnimLoadingDialog(this, "");
		mController.doAfterBtOnOff(new BtOnOffController.AfterBtOnOff() {
			@Override
			public void work() {
				if(ble_adapter.isEnabled()){
					bind();
					LoadingDialog.dismissLoadingDialog();
					scanMesh();
				}else{
					onOFFBle();
				}
			}
		},5000);
	}

	/**
	 * BIND_AUTO_CREATE creates MeshService if needed; the connection only logs, and the service is
	 * reached through MeshService.getInstance. A non-null meshIntent later tells onDestroy that a
	 * bind happened.
	 */
	private void bind(){
		meshIntent = new Intent(this, MeshService.class);
		bindService(meshIntent, mMeshConnection, Context.BIND_AUTO_CREATE);
	}


	private Handler scan_handler = new Handler();
	/**
	 * Starts a scan and replaces any pending stop with one 5 s from now, which also cancels the 10
	 * s stop posted by initView.
	 */
	private void scanMesh() {
		scanLeDevice(true);
		scan_handler.removeCallbacks(scan_runnable);
		scan_handler.postDelayed(scan_runnable, 5000);
	}

	private MyProgressDialog myDialog;


	/**
	 * Ends a timed scan: swaps the progress bar back to the refresh icon, stops the scan and
	 * re-enables the id/name switch disabled by initView or meshRefreshData.
	 */
	Runnable scan_runnable = new Runnable() {
		@Override
		public void run() {
			iv_scan.setVisibility(View.VISIBLE);
			pb_scan.setVisibility(View.GONE);
			scanLeDevice(false);
			iv_name_switch.setEnabled(true);
		}
	};


	/**
	 * Set by a long press and cleared by the next click, invalid touch or back press; while set,
	 * the first back press only clears it instead of counting toward exit.
	 */
	private boolean isState = false;
	/**
	 * True while startSend's advertisement runs; startSend refuses to start while it is set, and
	 * stopSend acts only when it is set.
	 */
	private boolean isSending = false;
	/**
	 * false shows mesh names in the grid, true shows mesh ids; every mapping between a tile's text
	 * and its id or name branches on it.
	 */
	private boolean flag_switch = false;

	private final ServiceConnection mMeshConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {
			Log.d("MeshActivity", " !!!!! mesh onServiceConnected");
		}

		public void onServiceDisconnected(ComponentName classname) {
			Log.d("MeshActivity", " !!!!! mesh onServiceDisconnected");
		}
	};

	/**
	 * Needs an 8-character target of a 4-digit id and a 4-character password, e.g. 12345678 sends
	 * home id 1234 packed by int2byte and the characters 5678 each cast to one byte. On success it
	 * advertises through MeshService and posts a stop 50 s later; a null target, any other length
	 * or an active send gets the failure toast.
	 */
	private void startSend(String target_id) {
		if ((isSending == false) && target_id != null && target_id.length() == 8) {
			String strId = target_id.substring(0, 4); // 4
			String strPsw = target_id.substring(4, 8); // 4

			int id = Integer.parseInt(strId);
			byte[] h = BleUtil.int2byte(id);
			byte[] p = new byte[4];
			char[] cpwd = (String.valueOf(strPsw)).toCharArray();
			p[0] = (byte)cpwd[0];
			p[1] = (byte)cpwd[1];
			p[2] = (byte)cpwd[2];
			p[3] = (byte)cpwd[3];
			MeshService.getInstance().API_adv_homeid(h,p);
			isSending = true;
			Log.e("MeshActivity", "send ------- ");
			mHandler.postDelayed(timeoutRunnable, 50*1000);// main thread
			Toast.makeText(MeshActivity.this, getString(R.string.main_activity31), Toast.LENGTH_SHORT).show();
		}
		else {
			Toast.makeText(MeshActivity.this, getString(R.string.main_activity30), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * synchronized and guarded by isSending, so the cancel button, back key and timeout can all
	 * call it and only the first call after a start stops advertising and shows the toast.
	 */
	private synchronized void stopSend() {
		if (isSending == true) {
			MeshService.getInstance().stopAdvertise();
			isSending = false;
			Toast.makeText(MeshActivity.this, getString(R.string.main_activity32), Toast.LENGTH_SHORT).show();
			mHandler.removeCallbacks(timeoutRunnable);
		}
	}


	private void initView(){
		myDialog = new MyProgressDialog();
		gv_mesh = (MyGridView) findViewById(R.id.gv_mesh);

		mList = new ArrayList<String>();
		show_list = new ArrayList<String>();
		// Purges entries with the placeholder name before the list is loaded, so they never appear
		// as tiles.
		deleteMesh();
		// mList holds only the stored names; setDatas copies them and appends the add tile, so the
		// adapter keeps its own list.
		if(FileSpUtils.getInstance(gContext).getMeshListName() != null){
			mList.addAll(FileSpUtils.getInstance(gContext).getMeshListName());
		}

		adapter = new MyGvAdapter();
		if(mList != null){
			adapter.setDatas(mList);
		}
		gv_mesh.setAdapter(adapter);
		View menuView = LayoutInflater.from(gContext).inflate(R.layout.dialog_homeid_menu, null);
		TextView tv_homeid = (TextView) menuView.findViewById(R.id.tv_menu_homeid);
		Button btn_send = (Button) menuView.findViewById(R.id.btn_send);
		Button btn_recive = (Button) menuView.findViewById(R.id.btn_recive);
		Button btn_back = (Button) menuView.findViewById(R.id.btn_back);
		tv_homeid.setText(longClickMeshName);
		btn_send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		gv_mesh.setOnItemClickListener(this);
		gv_mesh.setOnItemLongClickListener(this);
	//点击无效
		gv_mesh.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
			
			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				ll_meshset.setVisibility(View.GONE);
				if(popupWindow != null) popupWindow.dismiss();
				if(isState){
					isState = false;
				}
				return false;
			}
		});


      // top
		final RelativeLayout top_back = (RelativeLayout) findViewById(R.id.top_back);
		// Every size below is passed through phoneUtils.get1920WScale rather than set as a fixed
		// pixel value.
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(140));
		top_back.setLayoutParams(par);

		//menu
		iv_menu = (ImageView) findViewById(R.id.iv_menu);
		iv_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new MyInfoMenu is created on every tap and kept in myInfoMenu, which the scan
				// callback and receiveId later use to show a received id and to dismiss the menu.
				myInfoMenu = new MyInfoMenu(MeshActivity.this);
				int[] location = new int[2];
				top_back.getLocationOnScreen(location);
				// 设置popupWindow显示的位置，参照对象，x轴的偏移量，y轴的偏移量
				myInfoMenu.showAsDropDown(top_back, 0, 0,5);
			}
		});
//top1
		mesh_logo =findViewById(R.id.mesh_logo);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(164), phoneUtils.get1920WScale(54));
		params.leftMargin = phoneUtils.get1920WScale(30);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mesh_logo.setLayoutParams(params);

		mesh_title=findViewById(R.id.mesh_title);
		mesh_title_text=findViewById(R.id.mesh_title_text);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(382), phoneUtils.get1920WScale(64));
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		mesh_title.setLayoutParams(params1);
		mesh_title_text.setLayoutParams(params1);
		mesh_title_text.setTextSize(phoneUtils.get1920ScaleTextSize(51));

		ll_meshset= (LinearLayout) findViewById(R.id.ll_meshset);
		LinearLayout.LayoutParams p3=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(140));
		ll_meshset.setLayoutParams(p3);
		btn_rev= (Button) findViewById(R.id.bt_meshset_rev);
		btn_add= (Button) findViewById(R.id.bt_meshset_add);
		btn_cancle= (Button) findViewById(R.id.bt_meshset_cancle);
		btn_delete= (Button) findViewById(R.id.bt_meshset_delete);
		btn_rename = (Button) findViewById(R.id.bt_meshset_name);
		iv_name_switch = (ImageView) findViewById(R.id.iv_name_switch);
		RelativeLayout mesh_pro= (RelativeLayout) findViewById(R.id.mesh_pro);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(60),phoneUtils.get1920WScale(60));
		params2.rightMargin = phoneUtils.get1920WScale(180);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		iv_name_switch.setLayoutParams(params2);
		RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(60),RelativeLayout.LayoutParams.WRAP_CONTENT);
		params3.rightMargin=phoneUtils.get1920WScale(100);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params3.addRule(RelativeLayout.CENTER_VERTICAL);
		mesh_pro.setLayoutParams(params3);
		btn_add.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		btn_rename.setOnClickListener(this);
		iv_name_switch.setOnClickListener(this);
		btn_rev.setOnClickListener(this);
		iv_scan = (ImageView) findViewById(R.id.iv_scan_mesh);
		pb_scan = (ProgressBar) findViewById(R.id.progress_mesh);
		iv_scan.setOnClickListener(this);
		RelativeLayout.LayoutParams params4=new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(60),phoneUtils.get1920WScale(60));
		iv_scan.setLayoutParams(params4);
		RelativeLayout.LayoutParams params5=new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(60),phoneUtils.get1920WScale(60));
		pb_scan.setLayoutParams(params5);
		RelativeLayout.LayoutParams params6 =new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(60), phoneUtils.get1920WScale(60));
		params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params6.addRule(RelativeLayout.CENTER_VERTICAL);
		params6.rightMargin = phoneUtils.get1920WScale(30);
		iv_menu.setLayoutParams(params6);
		// The launch scan is treated as timed: the name switch stays disabled and the progress bar
		// shown until scan_runnable runs 10 s later, unless scanMesh reschedules it to 5 s after
		// Bluetooth is ready.
		iv_name_switch.setEnabled(false);
		iv_scan.setVisibility(View.GONE);
		pb_scan.setVisibility(View.VISIBLE);
		scan_handler.removeCallbacks(scan_runnable);
		scan_handler.postDelayed(scan_runnable, 10000);
	}
	private void initData(){}

	/**
	 * Copies the stored names into show_list, deletes each mesh row whose name equals the
	 * placeholder literal, then empties show_list; a null list from the database skips the whole
	 * step.
	 */
	private void deleteMesh(){
		List<String> list = FileSpUtils.getInstance(gContext).getMeshListName();
		if(list != null){
			show_list.addAll(list);
			if(show_list.size()>0){
				for(int i = 0 ; i < show_list.size() ; i++){
					if(show_list.get(i).equals("创建网络")){
						FileSpUtils.getInstance(gContext).deleteMeshInfo(show_list.get(i));
					}
				}
			}
			show_list.clear();
		}
	}
	private int longClickPosition;
	private String longClickMeshName;
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		if(!isState){
			isState = true;
		}
		if(mScanning){
			scanLeDevice(false);
			iv_name_switch.setEnabled(true);
			iv_scan.setVisibility(View.VISIBLE);
			pb_scan.setVisibility(View.GONE);
		}
		// The adapter list includes the trailing add tile, so once it is dropped an index equal to
		// mList.size() means the add tile was pressed, and that press opens nothing.
		mList.clear();
		mList.addAll(adapter.getMeshList());
		mList.remove(mList.size()-1);

		longClickPosition = arg2;
		Log.e("MeshActivity", "longclick --  position : "+ longClickPosition + " , meshName : " + longClickMeshName);

		if(arg2 != mList.size()){
			// In id mode this holds an id, which messages 9 and 10 convert back to a name.
			longClickMeshName = mList.get(arg2);
			// Entries equal to the placeholder literal do not open the option bar.
			if(!longClickMeshName.equals("创建网络")){
				Message msg = new Message();
				msg.what = 17;
				handler.sendMessage(msg);			
			}
		}

		return true;
	}

	String name="";
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
			long arg3) {
		if(mScanning){
			scanLeDevice(false);
			iv_name_switch.setEnabled(true);
			iv_scan.setVisibility(View.VISIBLE);
			pb_scan.setVisibility(View.GONE);
		}
		ll_meshset.setVisibility(View.GONE);
		// Posted with no delay so it runs after the scan stop and bar hiding above have been
		// applied.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mList.clear();
				mList.addAll(adapter.getMeshList());
				// Here mList keeps the add tile, so the last position means create and sends
				// message 1.
				if(position != mList.size()-1){
					String id;
					if(flag_switch){
						id = mList.get(position);
						name = (String) FileSpUtils.getInstance(gContext).getMeshName(id);
					}else{
						name = mList.get(position);
						id = (String) FileSpUtils.getInstance(gContext).getMeshID(name);
					}
					// A stored password other than "0" means the mesh can be opened directly,
					// after a 2 s loading dialog; "0", which meshes added by a scan start with, or
					// null sends message 2 to ask for a password.
					final String password = FileSpUtils.getInstance(gContext).getMeshPassword(id);
					if(password != null && !password.equals("0")){
						final String mId = id;
						final String mPassword = password;
						LoadingDialog.showAnimLoadingDialog(MeshActivity.this, getString(R.string.main_activity33));
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								SpUtil.putString(MeshActivity.this, "meshId", mId+mPassword);
								byte[] homeid = BleUtil.int2byte(Integer.parseInt(mId));
								byte[] pwd = mPassword.getBytes();
								MeshService.getInstance().API_set_mesh_info(homeid, pwd,(byte)-80);
								FileSpUtils.getInstance(gContext).commitSp("mesh",name);
								SpUtil.putString(gContext, "mesh", name);
									Intent intent = new Intent(MeshActivity.this, NewControlActivity.class);
									startActivity(intent);
								LoadingDialog.dismissLoadingDialog();
							}
						}, 2000);
					}else{
						// The message is sent from a new thread, but handler processes it on the
						// main thread.
						new Thread()
						{
							public void run()
							{
								Message msg = new Message();
								msg.what = 2;
								msg.obj = name;
								msg.arg1 = position;
								handler.sendMessage(msg);
							}
						}.start();
					}
				}else{
					new Thread()
					{
						public void run()
						{
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}.start();
				}
			}
		}, 0);
	}

	@Override
	public void onClick(View v) {
		// Any click first dismisses the popup, clears isState and hides the option bar, so the
		// actions below start from a closed bar.
		if(popupWindow != null) popupWindow.dismiss();
		if(isState){
			isState = false;
		}
		ll_meshset.setVisibility(View.GONE);
		switch (v.getId()) {
		//切换id 与 名称
		case R.id.iv_name_switch:
			if(mScanning){
				scanLeDevice(false);
				iv_name_switch.setEnabled(true);
				iv_scan.setVisibility(View.VISIBLE);
				pb_scan.setVisibility(View.GONE);
			}
			mList.clear();
			Log.e("MeshActivity", "flag_switch -- "+ flag_switch);
			// flag_switch flips here and the adapter then shows the list for the new mode with the
			// add tile appended.
			if(!flag_switch){
				mList = (ArrayList<String>) FileSpUtils.getInstance(gContext).getMeshListID();
				flag_switch = true;
			}else{
				mList = (ArrayList<String>) FileSpUtils.getInstance(gContext).getMeshListName();
				flag_switch = false;
			}
			if(mList != null){
				adapter.setDatas(mList);
			}
			break;
		case R.id.iv_scan_mesh:
			meshRefreshData();
			break;
		case R.id.bt_meshset_rev:
			ll_meshset.setVisibility(View.GONE);
			// Opens the share dialog (message 12) for the long-pressed mesh, whose mesh_id the
			// handler computes first.
			new Thread()
			{
				public void run()
				{
					Message msg = new Message();
					msg.what = 12;
					handler.sendMessage(msg);
				}
			}.start();
			break;
		case R.id.bt_meshset_add:
			ll_meshset.setVisibility(View.GONE);
			new Thread()
			{
				public void run()
				{
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}.start();
			break;
		case R.id.bt_meshset_name:
			new Thread()
			{
				public void run()
				{
					Message msg = new Message();
					msg.what = 10;
					handler.sendMessage(msg);
				}
			}.start();
			break;
		case R.id.bt_meshset_delete:
			new Thread()
			{
				public void run()
				{
					Message msg = new Message();
					msg.what = 9;
					handler.sendMessage(msg);
				}
			}.start();
			break;
		case R.id.bt_meshset_cancle:
			ll_meshset.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}


	/**
	 * Keeps the displayed strings in list, always ending with the add tile, and the ids reported
	 * by scanning in scan_list; getView marks a tile as found when its id is in scan_list. Its
	 * isState and phoneUtils are separate from the activity's fields of the same names.
	 */
	class MyGvAdapter extends BaseAdapter{
		private PhoneUtils phoneUtils;
		private boolean isState = false;
		private ArrayList<String> list;
		private ArrayList<String> scan_list;

		public MyGvAdapter() {
			super();
			list = new ArrayList<String>();
			scan_list = new ArrayList<String>();
			list.add(getString(R.string.main_activity38));

		}

		/**
		 * Records one scanned id; repeats are ignored, so the grid refreshes only when a new id
		 * arrives.
		 */
		public void setDatas(String data){
			if(!scan_list.contains(data)){
				scan_list.add(data);
				Log.e("MeshActivity", "===================");
				notifyDataSetChanged();
			}
		}

		/**
		 * Replaces the shown entries with a copy of mlist and appends the add tile, so callers
		 * must pass a list without the tile or it appears twice.
		 */
		public void setDatas(List<String> mlist){
			list.clear();
			list.addAll(mlist);
			list.add(getString(R.string.main_activity38));
			notifyDataSetChanged();
		}

		public List<String> getMeshList(){
			return list;
		}

		/**
		 * Forgets scan results only; the displayed entries stay.
		 */
		public void clear(){
			scan_list.clear();
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * getItem and getItemId carry no data; the click handlers work from the position and
		 * getMeshList instead.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MeshActivity.this).inflate(R.layout.item_mesh, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_mesh_name);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_item_mesh);
				holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
				phoneUtils = PhoneUtils.getInstance(MeshActivity.this);
				convertView.setTag(holder);
				initLayout(holder);
			}else{

				holder = (ViewHolder) convertView.getTag();
			}
			
			// The last position is the add tile. In name mode the tile's name is mapped to its id
			// before checking scan_list, since scan_list holds ids.
			if(position != list.size()-1){
				if(!flag_switch){
					if(scan_list.contains(FileSpUtils.getInstance(gContext).getMeshID(list.get(position)))){
						holder.iv.setImageResource(R.drawable.alink_mesh);
					}else{
						holder.iv.setImageResource(R.drawable.alink_nomesh);
					}
				}else{
					if(scan_list.contains(list.get(position))){
						holder.iv.setImageResource(R.drawable.alink_mesh);
					}else{
						holder.iv.setImageResource(R.drawable.alink_nomesh);
					}
				}
			}else{
				holder.iv.setImageResource(R.drawable.add_mesh);
			}
			
			holder.tv.setText(list.get(position));
			holder.iv_delete.setVisibility(View.GONE);
			return convertView;
		}
		class ViewHolder{
			TextView tv;
			ImageView iv;
			ImageView iv_delete;
		}
		/**
		 * Runs once per inflated view, after phoneUtils has been set, to size and place the tile
		 * icon.
		 */
		private void initLayout(ViewHolder holder){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(240), phoneUtils.get1920WScale(240));
			params.topMargin = phoneUtils.get1920WScale(50);
			holder.iv.setLayoutParams(params);
		}
		
	}
	/**
	 * Clears the scan marks, reloads the entries for the current mode from the database and scans
	 * again for 10 s.
	 */
	private void meshRefreshData(){
		// Clearing scan_list first makes every tile show the not-found icon until the new scan
		// reports its id again.
		adapter.clear();
		if(mList == null){
			mList = new ArrayList<String>();
		}else{
			mList.clear();
		}
		mList = (ArrayList<String>) (flag_switch ? FileSpUtils.getInstance(gContext).getMeshListID() : FileSpUtils.getInstance(gContext).getMeshListName());
		if(mList != null){
			adapter.setDatas(mList);
		}
		scanLeDevice(true);
		iv_name_switch.setEnabled(false);
		iv_scan.setVisibility(View.GONE);
		pb_scan.setVisibility(View.VISIBLE);
		scan_handler.removeCallbacks(scan_runnable);
		scan_handler.postDelayed(scan_runnable, 10000);
	}
	
	private long mExitTime;
	/**
	 * Posts the version code and package name to the update endpoint. On success data.update
	 * chooses message 5 (offer the download, apkUrl saved) or 6 (toast the installed versionName),
	 * and a request failure sends 7. A response missing any field read here throws inside the try,
	 * so no message is sent.
	 */
	public void getVersion() {
		apkUrl = "";
		JSONObject pramsMap = new JSONObject();
		try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
		    pramsMap.put("uid", "");
		    pramsMap.put("token", "");
		    pramsMap.put("appId", "YOUR_APP_ID");
			pramsMap.put("versionCode",packageInfo.versionCode);
			pramsMap.put("pkg",packageInfo.packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetRequest.startRequest(this, NetRequest.RequestType.POST_ENCRYPTION,"/update//update_local_dlw.json", pramsMap, new NetRequest.DataCallBack() {

			@Override
			public void rqSuccess(String result) {

				try {
					Log.e("lyqsuc", result);
					JSONObject object = new JSONObject(result);
					JSONObject data = object.getJSONObject("data");
					boolean isUpdate = data.getBoolean("update");
					String serviceVersion = data.getString("version");
					apkUrl = data.getString("apkUrl");
					String updateLog = data.getString("updateLog");
					if (isUpdate) {
						Message msg = new Message();
						msg.what = 5;
						handler.sendMessage(msg);
					} else {
						PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
						Message msg = new Message();
						msg.what = 6;
						msg.obj = packageInfo.versionName;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void rqFailure(String e) {
				Log.e("lyqfail", e);
				Message msg = new Message();
				msg.what = 7;
				handler.sendMessage(msg);
			}
		});
	}
	/**
	 * Set by getVersion from the response and read by DownloadApk; reset to empty at the start of
	 * each check.
	 */
	String apkUrl;
	// 创建dialog
	private void showUpdataDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle(getString(R.string.main_activity34));
		builer.setMessage(getString(R.string.main_activity35));
		builer.setPositiveButton(getString(R.string.main_activity5), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DownloadApk();
			}
		});
		builer.setNegativeButton(getString(R.string.main_activity4), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}

	private void DownloadApk() {
		boolean isOpen = NotificationManagerCompat.from(this).areNotificationsEnabled();
		Log.e("lyq", String.valueOf(isOpen));
		if(isOpen){
			File file = new File(Constant_String.DOWNLOAD_PATH + File.separator + "Alink.apk");
			if (file.exists()) {
				file.delete();
			}
			Intent intent = new Intent();
			intent.putExtra("apkUrl",apkUrl);
			intent.setClass(this,TodoService.class);
			startService(intent);
			AlinkApp.showToast(getString(R.string.download_check));
		}else {
			AlertDialog.Builder builer = new AlertDialog.Builder(this);
			builer.setTitle(getString(R.string.dialog_title4));
			builer.setMessage(getString(R.string.dialog_desc25));
			builer.setPositiveButton(getString(R.string.dialog_btn14), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// API 21 and later open the app's notification settings and API 19 the app
						// details page; other versions, and any failure to start the screen, do
						// nothing.
						if (Build.VERSION.SDK_INT >= 21) {
							Intent intent = new Intent();
							intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
							intent.putExtra("app_package", getPackageName());
							intent.putExtra("app_uid", getApplicationInfo().uid);
							startActivity(intent);
						} else if (Build.VERSION.SDK_INT == 19) {
							Intent intent = new Intent();
							intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.setData(Uri.parse("package:" + getPackageName()));
							startActivity(intent);
						}
					}catch (Exception e){
					}
				}
			});
			builer.setNegativeButton(getString(R.string.main_activity4), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			AlertDialog dialog = builer.create();
			dialog.show();
		}


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops scanning, hides the option bar and stops sharing. If isState is set the press
		// only clears it; otherwise two presses within 2000 ms exit, e.g. presses at 0 ms and 1500
		// ms finish the activity, while a second press at 2500 ms only shows the toast again and
		// restarts the window.
		if(keyCode == KeyEvent.KEYCODE_BACK){//确定按下退出键
			if(mScanning){
				scanLeDevice(false);
				iv_name_switch.setEnabled(true);
				iv_scan.setVisibility(View.VISIBLE);
				pb_scan.setVisibility(View.GONE);
			}
			ll_meshset.setVisibility(View.GONE);
			if(isSending){
				stopSend();
			}

			if(isState){
				isState = false;
			}
			else{
				if((System.currentTimeMillis()-mExitTime) > 2000 ){//如果两次按键时间间隔大于2秒，则不退出
					Toast.makeText(this, getString(R.string.main_activity37), Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();//更新mExitTime
				}else{
					finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only the keys "str" and "num" show a message; any other key is ignored.
	 */
	private void showToast(String message) {
		if(message.equals("str")){
			AlinkApp.showToast(getString(R.string.main_activity39));
		}
		else if(message.equals("num")){
			AlinkApp.showToast( getString(R.string.main_activity40));
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this); //解除Activity的EventBus
		// the service is bound only once Bluetooth has been switched on
		if(meshIntent != null){
			unbindService(mMeshConnection);
		}
		FileSpUtils.getInstance(gContext).closeDataBase();
		// Stops a scan still running so its callback no longer touches this activity's views.
		if(mScanning){
			scanLeDevice(false);
			iv_name_switch.setEnabled(true);
			iv_scan.setVisibility(View.VISIBLE);
			pb_scan.setVisibility(View.GONE);
		}
	}
	private BluetoothAdapter 		ble_adapter;
	private BtOnOffController mController;
	/**
	 * mScanning is updated before the scanner call, so it reflects the request even when the call
	 * throws; getBluetoothLeScanner returns null while Bluetooth is off, and such failures are
	 * only logged.
	 */
	public void scanLeDevice(boolean enable) {
		try {
			if (enable) {
				mScanning = true;
				Log.e("czj>.", "蓝牙》》》》》》》》");
				ble_adapter.getBluetoothLeScanner().startScan(mLeScanCallback);			
			} else {
				mScanning = false;
				ble_adapter.getBluetoothLeScanner().stopScan(mLeScanCallback);
			}
		}catch (Exception e){
			Log.e("czj", ">>>>>>>>>scanLeDevice报错>>>>>>>>>>");
		}

		invalidateOptionsMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private String str_homeid;
	/**
	 * Last id+password pair parsed from a shared advertisement, held as 8 characters.
	 */
	private String mReceivedHomeID = "";
	private byte[] scanRecord;
	/**
	 * Finds the first occurrence of a fixed five-byte marker and sets start to its index plus 2,
	 * then reads four home-id bytes at start+3..start+6 and four password bytes at
	 * start+7..start+10. E.g. a marker at index 5 gives start 7, home id from bytes 10 to 13 and
	 * password from bytes 14 to 17, so the record needs at least 18 bytes; otherwise null is
	 * returned.
	 */
	private String[] getHomeIdPassword(byte[] scanRecord){
		byte[] homeid = new byte[4];
		byte[] password = new byte[4];
		int start = -1;
		// i + 4 < length keeps the five-byte comparison inside the array.
		for(int i = 0 ; i + 4 < scanRecord.length ; i++){
			if(scanRecord[i] == (byte) 0xC0 && scanRecord[i+1] == (byte) 0xFF
					&& scanRecord[i+2] == 0x0C&& scanRecord[i+3] == (byte) 0xF0
					&& scanRecord[i+4] == (byte) 0xFA){
				start = i + 2;
				break;
			}
		}
		if(start == -1 || start + 10 >= scanRecord.length){
			return null;
		}else{
			homeid[0] = scanRecord[start + 3];
			homeid[1] = scanRecord[start + 4];
			homeid[2] = scanRecord[start + 5];
			homeid[3] = scanRecord[start + 6];

			password[0] = scanRecord[start + 7];
			password[1] = scanRecord[start + 8];
			password[2] = scanRecord[start + 9];
			password[3] = scanRecord[start + 10];
			char[] pass_char = {(char) scanRecord[start + 7], (char) scanRecord[start + 8],
					(char) scanRecord[start + 9], (char) scanRecord[start + 10]};
			String strP = String.valueOf(pass_char);

			// The home id becomes a decimal string through BleUtil.byte2int, and each password
			// byte becomes one char, e.g. bytes 0x35 0x36 0x37 0x38 give "5678".
			return new String[]{String.valueOf(BleUtil.byte2int(homeid)), strP};
		}
	}

	/**
	 * Left-pads to four characters, e.g. "7" becomes "0007"; strings of four or more characters
	 * are returned unchanged, so "12345" stays five long and fails checkIdPwd.
	 */
	private String addZero(String str){
		if(str.length() < 4){
			StringBuffer sb = new StringBuffer();
			for(int i = 0 ; i < (4-str.length()) ; i++){
				sb.append("0");
			}
			sb.append(str);
			str = sb.toString();
		}
		return str;
	}

	/**
	 * Accepts only when both parts are exactly four characters, logging which part failed
	 * otherwise.
	 */
	private boolean checkIdPwd(String homeid, String password){
		if(homeid.length() != 4){
			Log.e("MeshActivity", "Error ! homeid lenfth error. length :" + homeid.length());
		}else if(password.length() != 4){
			Log.e("MeshActivity", "Error ! password lenfth error. length :" + password.length());
		}else{
			return true;
		}
		return false;
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String ss = et_name.getText().toString();
			String str = Utils.stringFilter(et_name.getText().toString());
			if(!ss.equals(str)){
				name_hint.setBackgroundResource(R.drawable.ban);
				showToast("str");
			}else if(Utils.isDigit(et_name.getText().toString())){
				name_hint.setBackgroundResource(R.drawable.ban);
				showToast("num");
			}else{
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

	private TextWatcher textWatcher2 = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String ss = et_rename.getText().toString();
			String str = Utils.stringFilter(et_rename.getText().toString());
			if(!ss.equals(str)){
				warn_hint.setBackgroundResource(R.drawable.ban);
				showToast("str");
			}else if(Utils.isDigit(et_rename.getText().toString())){
				warn_hint.setBackgroundResource(R.drawable.ban);
				showToast("num");
			}else{
				warn_hint.setBackgroundResource(R.drawable.ban_null);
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
	 * Each result is handled on the UI thread. While isCompleted is true, MeshService extracts a
	 * home id and mesh_handler records it 200 ms later; while it is false, the raw record is
	 * parsed for an id and password, and the first valid pair shows its 8-character value in the
	 * info menu and stops scanning.
	 */
	private ScanCallback mLeScanCallback =
			new ScanCallback() {
				@Override
				public void onScanResult(int callbackType, final ScanResult result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BluetoothDevice device = result.getDevice();
							scanRecord = result.getScanRecord().getBytes();
							Log.d("MeshActivity", " scanRecord -- " + BleUtil.bytesToHexString(scanRecord));
							str_homeid = MeshService.getInstance().API_get_mesh_homeid_from_scan(device.getAddress(),
									result.getScanRecord().getBytes());

							if(str_homeid != null && isCompleted){
								Log.d("MeshActivity", "Find home id:"+str_homeid);
								Message msg = new Message();
								msg.what = 1;
								msg.obj = str_homeid;
								mesh_handler.sendMessageDelayed(msg, 200);
							}else if(scanRecord != null&&!isCompleted){
								Log.d("MeshActivity", " scanRecord ------------");
								byte[] scanRecord = result.getScanRecord().getBytes();
								String[] hp = getHomeIdPassword(scanRecord);
								if(hp != null && hp.length == 2){
									String strId = hp[0];
									String strPwd = hp[1];
									//补齐高位
									strId = addZero(strId);
									strPwd = addZero(strPwd);

									if(checkIdPwd(strId, strPwd) == true){
										// Setting isCompleted first makes later results of the
										// same scan take the home-id path instead.
										isCompleted = true;
										mReceivedHomeID = strId+strPwd;
										// 获取的id显示在mymenu中的textview
										myInfoMenu.getIdView().getIdText().setText(mReceivedHomeID);
										scanLeDevice(false);
									}
								}
							}else{
								Log.d("MeshActivity", " the device isn't mouselet device");
							}
						}
					});

				}
			};


	/**
	 * An id not yet in the database is stored as a mesh named after the id with password "0", so
	 * tapping it later asks for a password; every reported id, new or known, is then marked as
	 * found.
	 */
	private Handler mesh_handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String meshid = (String) msg.obj;
				if(!FileSpUtils.getInstance(gContext).compareMeshID(meshid)){
					FileSpUtils.getInstance(gContext).addMeshInfo(meshid, meshid, "0");
					mList.add(meshid);
					adapter.setDatas(mList);
				}
				adapter.setDatas(meshid);
				Log.e("MeshActivity", "scan meshid ---- "+ meshid);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Called by EventBus on the main thread for MeshRefreshEvent, which the registration in
	 * onCreate enables; it reloads and rescans like the refresh icon.
	 */
	public void onEventMainThread(MeshRefreshEvent event) {
		meshRefreshData();

	}
	/**
	 * Takes an 8-character id+password: an unknown id is added with the id as its name and
	 * appended to the grid, a known id gets its password updated and keeps its name. Either way
	 * MeshService gets both parts, the full value is stored under "login" plus the id, which
	 * handleMessage reads back, and the control screen opens. myInfoMenu must already exist, since
	 * it is dismissed here.
	 */
	public void receiveId(String receiveId){
		if(!receiveId.equals("") && receiveId.length() == 8){
			String id = receiveId.substring(0,4);
			String password = receiveId.substring(4, 8);
			SpUtil.putString(MeshActivity.this, "meshId", receiveId);
			String name;
			if(!FileSpUtils.getInstance(gContext).compareMeshID(id)){
				FileSpUtils.getInstance(gContext).addMeshInfo(id, id, password);
				name = id;
				mList.clear();
				mList.addAll(adapter.getMeshList());
				mList.remove(mList.size()-1);
				mList.add(name);
				adapter.setDatas(mList);
			}else{
				FileSpUtils.getInstance(gContext).updateMeshPassword(id, password);
				name = FileSpUtils.getInstance(gContext).getMeshName(id);
			}
			
			byte[] homeid = BleUtil.int2byte(Integer.parseInt(id));
			byte[] pwd = password.getBytes();
			MeshService.getInstance().API_set_mesh_info(homeid, pwd,(byte)-80);
			FileSpUtils.getInstance(gContext).commitSp("login" + id,receiveId);
			FileSpUtils.getInstance(gContext).commitSp("mesh",name);
			SpUtil.putString(gContext, "mesh", name);
			myInfoMenu.dismiss();

				Intent intent = new Intent(MeshActivity.this, NewControlActivity.class);
				startActivity(intent);
			LoadingDialog.dismissLoadingDialog();
		}else{
			Log.e("MeshActivity", "Receive ID ---- Error ");
		}
	}
	private PhoneUtils phoneUtils;

	/**
	 * true selects the home-id path in mLeScanCallback; false selects parsing the raw record for a
	 * shared id and password.
	 */
	public boolean isCompleted = true;

	/**
	 * Runs the share timeout: startSend posts timeoutRunnable on it, and stopSend and the share
	 * dialog remove it.
	 */
	private Handler mHandler = new Handler();
	private Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			stopSend();
			mHandler.removeCallbacks(timeoutRunnable);
		}
	};
	public static boolean creation_flag = false;
	public static boolean isHandleFlag = false;
	private String verName = "";
	private MyInfoMenu myInfoMenu;
	/**
	 * Passed as a byte to API_set_mesh_info when a mesh is created; -80 unless the create dialog
	 * supplies another value.
	 */
	int ssi=-80;
	/**
	 * type 0 exports alink.db and any other value imports it; the progress dialog is hidden after
	 * a fixed 5 s. After an import the scan is stopped, mesh 1122 is reseeded or its password
	 * reset, and the grid is reloaded for the current mode from the imported data.
	 */
	public void DBCopy(final int type) {
		myDialog.showLoadingProgress(this);
		if(type == 0) DBFileUtil.exportDB("alink.db", this);
		else DBFileUtil.importDB("alink.db", this);
		handler.postDelayed(new Runnable()  {
			public void run() {
				myDialog.hideProgress();
				if (type == 1) {
					if (mScanning) {
						scanLeDevice(false);
						iv_name_switch.setEnabled(true);
						iv_scan.setVisibility(View.VISIBLE);
						pb_scan.setVisibility(View.GONE);
					}
					if (!FileSpUtils.getInstance(gContext).compareMeshID("1122")) {
						FileSpUtils.getInstance(gContext).addMeshInfo("1122", "1122", "3344");
						mList.add("1122");
						adapter.setDatas(mList);
					} else {
						FileSpUtils.getInstance(gContext).updateMeshPassword("1122", "3344");
					}
					mList.clear();
					if (flag_switch) mList = (ArrayList<String>) FileSpUtils.getInstance(gContext).getMeshListID();
					else mList = (ArrayList<String>) FileSpUtils.getInstance(gContext).getMeshListName();
					if (mList != null) adapter.setDatas(mList);
				}
			}
		}, 5000);
	}

}
