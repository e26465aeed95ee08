/*
 * Runs an Android bound service that opens a GATT server backed by MeshGattServer, sends
 * connectable BLE advertisements to create a mesh, join it or announce a home id, and builds mesh
 * command frames that it passes to MeshGattServer.sendBtData. API_set_mesh_info must store homeid,
 * pwd and rssi before API_create_mesh or API_join_mesh uses them, and results reach the app
 * through the MeshCallback given to API_register_mesh_data_callback. Fields such as own_vAddr,
 * pwd, connection_st and reset_state are public static, so any code can read or change them. The
 * static instance is set in onCreate and cleared in onDestroy. A Bluetooth state receiver and a
 * Handler step through an adapter off/on cycle that reopens the GATT server and joins again.
 */
package com.example.alinkforoffice.meshlib;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MeshService extends Service {
	private static final String TAG = MeshService.class.getSimpleName();
	/**
	 * Four-byte mesh password, filled by API_set_mesh_info and copied into the create
	 * advertisement and the remove-device frame.
	 */
	public static byte [] pwd = new byte[4];
	public static long startTime = 0;
	/**
	 * This node's four-byte virtual address, copied as the source address into every command frame
	 * built here.
	 */
	public static byte [] own_vAddr = new byte[4];
	public static boolean connection_st = false;
	/**
	 * Destination address used by API_CMD_ping_all so the ping goes to every node.
	 */
	public static byte[] broadcast_addr = {(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff};
	public static boolean flow_control_enable = false;
	public static String lib_ver = "1.0.0";
	private static MeshService instance = null;
	/**
	 * Reset cycle step: 0 idle, 1 adapter disable requested, 2 enable requested, 3 GATT server
	 * reopened. Only reset_bt_check and bt_state_Receiver move it forward, and API_exit_mesh sets
	 * it back to 0.
	 */
	public static int reset_state = 0;
	public static boolean reset_flag = false;


	/** Local Bluetooth adapter */
	private BluetoothAdapter mBTAdapter;
	private BluetoothManager mBluetoothManager;
	private BluetoothLeAdvertiser mBTAdvertiser;
	private MeshGattServer meshGattServer;   //gatt server handle
	private String btMac;

	/**
	 * Scratch buffer that createAdvertiseDataLed reuses on each call, so one advertisement payload
	 * can hold at most 32 bytes.
	 */
	private ByteBuffer buf = ByteBuffer.allocate(32);

	private MeshCallback mCallback;
	private BluetoothGattServer mGattServer;
	private final IBinder mBinder = new LocalBinder();

	//mesh info
	private byte[] homeid = new byte[4];
	/**
	 * Value placed in the last byte of the create-mesh advertisement, replaced by
	 * API_set_mesh_info.
	 */
	private byte rssi = (byte)(0xb0);
	public static MeshService getInstance(){
		return instance;
	}

	private void broadcastUpdate(final String action) {
		final Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	/**
	 * Synchronized list so it can be cleared here while other threads use it; ping and exit clear
	 * it.
	 */
	private List<DeviceBean> list=Collections.synchronizedList(new ArrayList<DeviceBean>());
	@Override
	public void onCreate() {
		super.onCreate();
		BleUtil.my_log(TAG, "=== MeshService onCreate()");

		// Publishes this service through getInstance; callers get null before onCreate and after
		// onDestroy.
		instance = this;
		meshGattServer = new MeshGattServer();
		mBluetoothManager = getManager(this);
		mBTAdapter = mBluetoothManager.getAdapter();
		// mCallback is still null here; a later API_register_mesh_data_callback sets
		// meshGattServer.mDataCallback directly.
		meshGattServer.setContext(this, mCallback);

		// openGattServer may return null, for example while Bluetooth is off, and then no services
		// are set up until the reset cycle reopens it.
		mGattServer=getManager(this).openGattServer(this, meshGattServer);
		if(mGattServer != null) {
			mGattServer.clearServices();
			meshGattServer.setupServices(mGattServer);
		}

		broadcastUpdate("com.example.bluetooth.le.MESH_SERVICE_CREATE");

		// Reads the adapter address from secure settings; this can be null, which the next branch
		// handles.
		btMac = Settings.Secure.getString(getApplicationContext().getContentResolver(), "bluetooth_address");

		if (btMac == null)
		{
			// Fallback address made of "01" and the current month, day, hour, minute and second,
			// so API_join_mesh still has a six-field address string to convert.
			btMac = DateFormat.format("01:MM:dd:hh:mm:ss", new Date()).toString();
		}
		registerReceiver(bt_state_Receiver, makeBtstateIntentFilter());
		BleUtil.txrx_log(TAG, "MeshService onCreate(), mGattServer: " + mGattServer + "bt "+btMac);
	}
	@Override
	public void onDestroy() {
		// Every step is inside one try, so if any step throws, the steps after it are skipped and
		// the exception is dropped before super.onDestroy runs.
		try {
			meshGattServer.destroy();
			if (mGattServer != null)
				mGattServer.close();
			broadcastUpdate("com.example.bluetooth.le.MESH_SERVICE_DESTROY");
			instance = null;
			unregisterReceiver(bt_state_Receiver);
		}catch (Exception e){
			}
		super.onDestroy();
		BleUtil.my_log(TAG, "=== MeshService onDestroy()");
	}

	/**
	 * A timeout of 0 means the advertisement has no time limit and runs until stopAdvertise;
	 * low-latency mode and high transmit power are fixed.
	 */
	private AdvertiseSettings createAdvSettings(boolean connectable, int timeoutMillis) {
		AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder();
		builder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
		builder.setConnectable(connectable);
		builder.setTimeout(timeoutMillis);
		builder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
		return builder.build();
	}

	/**
	 * Payload layout: a header byte (0xc1 with flow control, 0xc0 without), 0xff, msg_type, then
	 * vaddr. For example, a 9-byte vaddr gives a 12-byte payload, and vaddr can be at most 29
	 * bytes before buf overflows.
	 */
	private AdvertiseData createAdvertiseDataLed(byte[] vaddr, byte msg_type) {
		AdvertiseData adv;
		buf.clear();

		if(MeshService.flow_control_enable)
		{
			buf.put((byte)0xc1);
		}
		else
		{
			buf.put((byte)0xc0);
		}
		buf.put((byte)0xff);
		buf.put(msg_type);
		for(int i=0; i<vaddr.length; i++) {
			buf.put(vaddr[i]);
		}
		// flip sets the limit to the bytes written and the position to 0, so the copy below takes
		// exactly the payload.
		buf.flip();
		byte[] array = new byte[buf.limit()];
		buf.get(array, buf.position(), buf.limit());

		AdvertiseData.Builder builder = new AdvertiseData.Builder();
		// The payload is sent as manufacturer-specific data under id 0.
		builder.addManufacturerData(0,array);
		adv = builder.build();

		return adv;
	}
	private AdvertiseCallback mAdvCallback = new AdvertiseCallback() {
		@Override
		public void onStartSuccess(AdvertiseSettings settingsInEffect) {
			BleUtil.my_log(TAG, "AdvertiseCallback onStartSuccess");
			// Success is reported to the app as result code 0 through create_join_callback.
			if (null != mCallback)
				mCallback.create_join_callback(0);
		}
		@Override
		public void onStartFailure(int errorCode) {
			BleUtil.my_log(TAG, "AdvertiseCallback onStartFailure errorCode=" + errorCode);
			// Each case passes the platform error code to create_join_callback unchanged, the same
			// as the default branch.
			switch (errorCode) {
				case AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE:
					if (null != mCallback)
						mCallback.create_join_callback(AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE);
					break;
				case AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS:
					if (null != mCallback)
						mCallback.create_join_callback(AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS);
					break;
				case AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED:
					if (null != mCallback)
						mCallback.create_join_callback(AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED);
					break;
				case AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR:
					if (null != mCallback)
						mCallback.create_join_callback(AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR);
					break;
				case AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED:
					if (null != mCallback)
						mCallback.create_join_callback(AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED);
					break;
				default:
					if (null != mCallback)
						mCallback.create_join_callback(errorCode);
					break;
			}

		}
	};

	/**
	 * Reports 101 when there is no adapter, 102 when the adapter is off, and 103 when no LE
	 * advertiser is available. An adapter that is off and also has no advertiser triggers both 102
	 * and 103.
	 */
	private void startIBeaconAdvertise(byte[] vaddr, byte msg_type) {
		if (null == mBTAdapter)
		{
			if (null != mCallback)
					mCallback.create_join_callback(101);
			BleUtil.my_log(TAG, "mBTAdapter is null.");
			return;
		}
		if (null == mBTAdvertiser)
		{
			// The advertiser is fetched once and cached; the lookup runs again only while it is
			// still null.
			mBTAdvertiser = mBTAdapter.getBluetoothLeAdvertiser();
		}
		if (!mBTAdapter.isEnabled())
		{
			if (null != mCallback)
				mCallback.create_join_callback(102);
		}

		if (mBTAdvertiser != null && mBTAdapter.isEnabled())
			mBTAdvertiser.startAdvertising(createAdvSettings(true, 0), createAdvertiseDataLed(vaddr, msg_type), mAdvCallback);
		else {
			if ((null != mCallback) && (null == mBTAdvertiser))
				mCallback.create_join_callback(103);
			BleUtil.my_log(TAG, "mBTAdvertiser = null. can't use mesh function.");
		}
	}

	/**
	 * Besides stopping the advertisement, drops every connected GATT client and clears
	 * MeshGattServer.remote_device, so the node leaves its current link.
	 */
	public void stopAdvertise() {
		if ((null != mBTAdvertiser) && mBTAdapter.isEnabled()) {
			BleUtil.my_log(TAG, "stopAdvertise");
			mBTAdvertiser.stopAdvertising(mAdvCallback);
		}
		if (mBluetoothManager != null && mGattServer != null)
		{
			List<BluetoothDevice> deviceList = mBluetoothManager.getConnectedDevices(BluetoothGattServer.GATT);

			for (final BluetoothDevice devices : deviceList)
			{
				mGattServer.cancelConnection(devices);
			}
		}

		MeshGattServer.remote_device = null;

	}

	@Override
	public IBinder onBind(Intent intent){
		BleUtil.my_log(TAG, "onBind");
		return mBinder;
	}
	@Override
	public boolean onUnbind(Intent intent) {

		BleUtil.my_log(TAG, "onUnbind");
		return super.onUnbind(intent);
	}


	private BluetoothManager getManager(Context context){
		return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
	}
	public class LocalBinder extends Binder {

	}

	/**
	 * Frame layout: [0]=3, [1..4] destination, [5] channel, [6..9] own_vAddr, [10..] data.
	 * destAddr must be 4 bytes because the source is written at fixed offset 6. For example, 3
	 * data bytes give a 13-byte frame.
	 */
	public byte[] makeDataEventLocalCmd(byte[] destAddr, byte channel, byte[] data){
		byte[] dataset = new byte[1 + 4 + 1 + 4 + data.length];
		if(dataset.length < 8)
			dataset = null;
		else {
			dataset[0] = (byte) 3;
			System.arraycopy(destAddr, 0, dataset, 1, destAddr.length);
			dataset[1 + destAddr.length] = channel;
			System.arraycopy(own_vAddr, 0, dataset, 6, 4);
			System.arraycopy(data, 0, dataset, 10, data.length);
		}
		return dataset;
	}

	private boolean is_array_length_invalid(byte[] t, int id_len)
	{
		return (t.length != id_len) ? true:false;
	}

	/**
	 * Returns null unless addr ends in one of three fixed byte triples and the scan record holds a
	 * matching header.
	 */
	public String API_get_mesh_homeid_from_scan(String addr, byte[] scan_record)
	{
		String str_homeid = null;
		byte[] temp = new byte[6];
		BleUtil.getBtAddr(addr, temp);
		if(((0x69 == temp[3] && (byte)0x95 == temp[4] && 0 == temp[5]) ||
				((byte)0xd7 == temp[3] && (byte)0xac == temp[4] && (byte)0xf0 == temp[5]) ||
				(0x7f == temp[3] && (byte)0xc5 == temp[4] && (byte)0xec == temp[5]))){
			// Tries start offsets 0 to 7 for the header (flow-control byte, 0xff, then type 0x82,
			// 0x01 or 0x02). The four bytes after the header become the home id, so up to index 13
			// of scan_record may be read.
			for (int i = 0; i <= 7; i++) {
				byte vaddr_flow = (MeshService.flow_control_enable) ? (byte)0xC1 : (byte)0xC0;
				if(vaddr_flow == scan_record[i] && (byte)0xff == scan_record[i+1] && ((byte)0x82 == scan_record[i+2] || 0x01 == scan_record[i+2] || 0x02 == scan_record[i+2])){
					byte[] temp_homeId = new byte[4];
					temp_homeId[0] = scan_record[i + 3];
					temp_homeId[1] = scan_record[i + 4];
					temp_homeId[2] = scan_record[i + 5];
					temp_homeId[3] = scan_record[i + 6];
					// The home id is returned as BleUtil.byte2int's value in decimal text.
					str_homeid = String.valueOf(BleUtil.byte2int(temp_homeId));
					break;
				}

			}
		}
		return str_homeid;
	}

	/**
	 * Both arrays must be exactly 4 bytes or nothing is stored and false is returned. A null array
	 * throws in is_array_length_invalid.
	 */
	public boolean API_set_mesh_info(byte[] homeId, byte[] passwd, byte rsi)
	{
		boolean ret = false;
		if(is_array_length_invalid(homeId, 4) || is_array_length_invalid(passwd, 4))
		{

		}
		else{
			System.arraycopy(homeId,0, homeid, 0, 4);
			System.arraycopy(passwd, 0, pwd, 0,4);
			rssi = rsi;
			ret = true;
		}
		return ret;
	}

	public void API_create_mesh()
	{
		// Advertised vaddr: homeid (4 bytes), pwd (4 bytes), rssi, sent with message type 0x0d.
		byte temp[] = new byte[9];
		System.arraycopy(homeid, 0, temp, 0, 4);
		System.arraycopy(pwd, 0,temp, 4, 4);
		temp[8] = rssi;
		startIBeaconAdvertise(temp, (byte)0x0d);
	}

	public void API_exit_create_mesh()
	{
		stopAdvertise();
	}
	private static IntentFilter makeBtstateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return intentFilter;
	}

	/**
	 * Runs the second half of the reset cycle: STATE_OFF with state 1 re-enables the adapter, and
	 * STATE_ON with state 2 schedules the reopen one second later.
	 */
	private final BroadcastReceiver bt_state_Receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			int retState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				{
					Log.d("bt state change", intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
							+ " " + intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 0) + " " + MeshService.reset_state);
					if(BluetoothAdapter.STATE_OFF == retState && MeshService.reset_state == 1)
					{
						Log.d("bt STATE_OFF", "next enable");
						MeshService.reset_state = 2;
						mBTAdapter.enable();
					}
					if(BluetoothAdapter.STATE_ON == retState && MeshService.reset_state == 2)
					{
						Log.d("bt STATE_ON", "next adv");
						mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {

							Log.d("bt STATE_ON", "adv");
							// State is read again after the delay, so if API_exit_mesh reset it to
							// 0 meanwhile, the server is reopened but no join is sent.
							boolean rejoin = MeshService.reset_state == 2;
							MeshService.reset_state = 3;
							mGattServer = getManager(MeshService.this).openGattServer(MeshService.this, meshGattServer);
							if (mGattServer != null) {
								mGattServer.clearServices();
								meshGattServer.setupServices(mGattServer);
							} if (rejoin) API_join_mesh();
						}
						}, 1000);

					}

				}
			}
		}
	};
	Handler mHandler = new Handler();
	Runnable reset_bt_check = new Runnable() {
		@Override
		public void run() {

			Log.d("reset_bt_check", "check");
			// Resets only when no backup device and no remote device remain, then disables the
			// adapter and sets state 1 so the receiver takes over.
			if(MeshGattServer.MeshBackupDev.size() ==0 && MeshGattServer.remote_device == null) {
				Log.d("reset_bt_check", "reset_bt_check");
				meshGattServer.destroy();
				mGattServer.close();
				mBTAdapter.disable();
				MeshService.reset_state = 1;
				}

		}
	};
	public void API_join_mesh(){
		// Cancels any pending reset check so it cannot turn Bluetooth off while joining.
		mHandler.removeCallbacks(reset_bt_check);
		byte temp[] = new byte[10];

		System.arraycopy(homeid, 0,temp, 0, 4);

		// Takes bytes 1 to 6 of the bytes BleUtil.strToHexByte returns for btMac, giving a 10-byte
		// vaddr of homeid plus six address bytes, sent as type 0x05.
		System.arraycopy(BleUtil.strToHexByte(btMac), 1, temp, 4, 6);
		startIBeaconAdvertise(temp, (byte)0x05);

		BleUtil.txrx_log(TAG, ">>><<<< adv broadcast " + BleUtil.bytesToHexString(temp));
	}

	public void API_adv_homeid(byte[] ohomeId, byte[] oaddr)
	{
		// 11-byte vaddr: 0xF0 0xFA, the 4-byte home id, the 4-byte address, then 0x01, sent as
		// type 0x0C. Both inputs need at least 4 bytes.
		byte temp[] = new byte[11];
		temp[0] = (byte)0xF0;
		temp[1] = (byte)0xFA;
		System.arraycopy(ohomeId, 0,temp, 2, 4);
		System.arraycopy(oaddr, 0, temp,6, 4);
		temp[10] = 0x01;
		startIBeaconAdvertise(temp, (byte)0x0C);
		BleUtil.txrx_log(TAG, ">>><<<< adv broadcast " + BleUtil.bytesToHexString(temp));
	}


	public void API_exit_mesh()
	{
		// Setting state 0 first means a pending STATE_ON receiver step or its delayed task will
		// not join again.
		MeshService.reset_state = 0;
		stopAdvertise();
		mHandler.removeCallbacks(reset_bt_check);
		int i;
		// Cancels backup device links first, then the main remote device, before clearing local
		// counters and the connection flag.
		if(mGattServer != null && 0 < MeshGattServer.MeshBackupDev.size())
		{
			for(i = 0; i< MeshGattServer.MeshBackupDev.size();i++)
			{mGattServer.cancelConnection(MeshGattServer.MeshBackupDev.get(i));}
		}
		if(mGattServer != null && null != MeshGattServer.remote_device)
			mGattServer.cancelConnection(MeshGattServer.remote_device);
		list.clear();
		MeshGattServer.device_num = 0;
		connection_st = false;
	}
	public boolean API_get_connection_status()
	{
		return connection_st;
	}
	public int API_get_dev_num()
	{
		return MeshGattServer.device_num;
	}
	public List<DeviceBean> API_get_list() {
		if(list == null) {
			list = new ArrayList<>();
		}
		return list;
	}
	public void API_register_mesh_data_callback(MeshCallback callback){
		mCallback = callback;
		meshGattServer.mDataCallback = callback;
		BleUtil.my_log(" ",""+"API_register_mesh_data_callback" + (null == meshGattServer.mDataCallback));
	}
	/**
	 * Returns false and does nothing until a callback has been registered.
	 */
	public boolean API_register_mesh_data_channel(byte channelData){
		boolean ret = false;
		if(mCallback == null)
		{
		}
		else{
			ret = true;
			mCallback.register_data_channel(channelData);
		}
		return ret;
	}
	public boolean API_CMD_ping_all(){
		boolean ret = false;
		if(connection_st)
		{
			// 10-byte ping frame: 3, broadcast address, command 0xFE, own_vAddr. The list is
			// cleared and startTime recorded as it is sent.
			byte[] temp = new byte[1 + 4 + 1 + 4];
			list.clear();
			temp[0] = (byte) 3;
			System.arraycopy(broadcast_addr, 0, temp, 1, broadcast_addr.length);
			temp[5] = (byte)0xFE;
			System.arraycopy(own_vAddr, 0, temp, 6, 4);
			MeshGattServer.sendBtData(temp);
			startTime = System.currentTimeMillis();
			ret = true;
		}
		return ret;
	}
	public boolean API_CMD_remove_device(byte[] oaddr){
		boolean ret = false;
		if(!connection_st || oaddr == null || is_array_length_invalid(oaddr, 4)){

		}
		else {
			ret = true;
			// 15-byte frame: 3, target address, command 0x11, 4, own_vAddr, then pwd.
			byte[] temp = new byte[1 + 4 + 1 + 1 + 4 + 4];
			temp[0] = (byte) 3;
			System.arraycopy(oaddr, 0, temp, 1,oaddr.length);
			temp[5] = (byte)0x11;
			temp[6] = (byte) 4;
			System.arraycopy(own_vAddr, 0, temp, 7, 4);
			System.arraycopy(pwd, 0, temp, 11, 4);
			MeshGattServer.sendBtData(temp);
		}
		return ret;
	}
	public boolean API_send_user_defined_data_without_vaddr(byte[] destAddr, byte channel, byte[] data){
		boolean ret = false;
		if(!connection_st || destAddr == null || is_array_length_invalid(destAddr,4) || data == null){

		}
		else {
			ret = true;
			// Same as the local command frame but without the source address. For example, 2 data
			// bytes give an 8-byte frame.
			byte[] dataset = new byte[1 + destAddr.length +1+ data.length];
			dataset[0] = (byte) 3;
			System.arraycopy(destAddr, 0, dataset, 1, destAddr.length);
			dataset[1 + destAddr.length] = channel;
			System.arraycopy(data, 0, dataset,1 + destAddr.length +1, data.length);
			MeshGattServer.sendBtData(dataset);
		}
		return ret;
	}
	public boolean API_send_user_defined_data(byte[] destAddr, byte channel, byte[] data){
		boolean ret = false;
		// Data is limited to 10 bytes, so the frame is at most 20 bytes. Unlike the other senders,
		// this does not check connection_st.
		if(destAddr==null || is_array_length_invalid(destAddr,4) || data ==null || data.length > 10){
			Log.e("API_send_user",destAddr + " " + (null == destAddr?0:destAddr.length)
					+ " " + data + " " + (null == data?0:data.length));
		}
		else {
			ret = true;
			byte[] dataset = makeDataEventLocalCmd(destAddr, channel, data);
			// A send result of 1 is only logged; the method still returns true, so true means the
			// frame was built, not that it was delivered.
			if(MeshGattServer.sendBtData(dataset)== 1)
				Log.e("API_send_user", ""+connection_st+" "+MeshGattServer.remote_device);


		}
		return ret;
	}

	/**
	 * Compares only the first len bytes; both arrays must be at least len long.
	 */
	boolean byte_equal(byte[] one, byte[] two, int len)
	{
		int i;
		for( i = 0; i < len; i ++)
			if(one[i] != two[i])
				return false;
		return true;
	}

     public boolean API_is_in_discoverable(byte[] adv)
	{
		// Walks advertising structures of length, type and payload, where the length byte counts
		// the type byte and the payload.
		ByteBuffer buffer = ByteBuffer.wrap(adv).order(ByteOrder.LITTLE_ENDIAN);
		int len, type;
		byte[] cmp = new byte[5];
		while (buffer.remaining() > 2) {
			len = buffer.get();
			if (len == 0) break;
			type = buffer.get();
			// Only manufacturer data with length 0x10 is checked, against the first five payload
			// bytes.
			if(type == (byte)0xff && len ==0x10)
			{
				buffer.get(cmp, 0, 5);
				if(byte_equal(cmp, mouselet_discoverable, 5))
					return true;
				// the five compared bytes are already consumed
				len = len - 5;
			}
			// Subtracts the type byte already read. For example, a length-0x10 entry that does not
			// match skips 10 more bytes after the 5 compared.
			len=len-1;
			if (len > 0) {buffer.position(buffer.position() + len);}
		}
		return false;
	}

    byte[] mouselet_discoverable = {(byte)0xff, (byte)0xff,(byte)0xc0, (byte)0xff, 0x09};
    byte[] zero_addr = {0,0,0,0};
}
