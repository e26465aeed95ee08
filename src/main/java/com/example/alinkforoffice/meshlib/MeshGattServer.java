/*
 * Runs the phone side of a BLE GATT link to a mesh bridge device by publishing one primary
 * service: peers write packets to its first characteristic, and its second characteristic notifies
 * packets back to them. Incoming writes go from onCharacteristicWriteRequest into processMeshPDU,
 * which dispatches on the first byte to command, response, data-event and event handling that
 * updates MeshService state and its device list. Outgoing packets are queued by sendBtData and
 * drained one at a time by runnable_send on a shared Handler. That loop waits for
 * onNotificationSent before each next packet and spends credits when flow control is on. A
 * keepalive ping goes to the connected device's virtual address 60 s after the last traffic, and
 * advertising stops if no reply comes within 3 s. Most state is static and shared with
 * MeshService, so setupServices and setContext must both run before peers connect.
 */
package com.example.alinkforoffice.meshlib;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Because the server, characteristics, queue, handler and link fields are static, a second
 * instance would share and overwrite them rather than get its own.
 */
public class MeshGattServer extends BluetoothGattServerCallback{

	private static final String TAG = MeshGattServer.class.getSimpleName();
	
	/**
	 * Set by setupServices and used by every response and notification below.
	 */
	private static BluetoothGattServer 		mGattServer;
    private static BluetoothGattService		led;
    /**
     * led_char1 receives the peers' writes; led_char2's value is overwritten with each packet just
     * before it is notified, so it only ever holds the latest one.
     */
    private static BluetoothGattCharacteristic	led_char1, led_char2;
    private static BluetoothGattDescriptor des;
    private static MeshService mMesh;
    
    /**
     * The device promoted by a WELCOME command; the send loop notifies only this device, and null
     * means there is no mesh link.
     */
    public  static BluetoothDevice remote_device;
    /**
     * Node count from the last DEV_NUM command.
     */
    public static int device_num = 0;
    
   /*---received buffer para -------*/
    private static int local_size = 100;
    /**
     * Credits granted by the remote side through MESH_CMD_BUFFER_AVAILABLE; with flow control on,
     * each queued 0x03 packet spends one and the send loop stalls at zero.
     */
    public static int remote_buffer_size = 0;
    /**
     * Credits left before this side must grant more; decremented per received 0x03 packet and
     * reset to local_size once a grant is queued or the link drops.
     */
    public static int local_buffer_size = local_size;
  
   /*---queue buffer -------*/
    private static List<SendBuffer> send_buffer = Collections.synchronizedList(new ArrayList<SendBuffer>());
    /**
     * Address string of the promoted device, compared against each writer's address to decide
     * whether its writes are processed as mesh PDUs.
     */
    public static String MeshDevAddrStr="";
    
    public MeshCallback mDataCallback;
    
    /**
     * Connected peers not promoted by WELCOME; while another device holds the link, their writes
     * get only the local GET_PASSWORD and WELCOME replies.
     */
    public static List<BluetoothDevice> MeshBackupDev = new ArrayList<BluetoothDevice>(); 
    /*  UUID define*/
    private String MY_SERVICE = "0000ffd0-0000-1000-8000-00805f9b34fb";
    private String MY_CHAR1 = "0000ffd1-0000-1000-8000-00805f9b34fb";
    private String MY_CHAR2 = "0000ffd2-0000-1000-8000-00805f9b34fb"; 	 
    
    /**
     * Fixed values returned for reads of the two characteristics; they are not changed by writes.
     */
    private final byte []mChar1Data = { (byte) 0x44};
    private final byte [] mChar2Data= { (byte) 0x66};
    /**
     * Two-byte client configuration value with the notification bit set.
     */
    private final byte [] des_notify_set = { (byte) 0x01, (byte) 0x00 };
 
    /**
     * Holds the last command reply built in this class.
     */
    private byte[] cmd_res;
    /**
     * Destination of keepalive pings; restored from inital_remote_vaddr on disconnect and
     * relearned from the promoted device's ping reply in GetPingResponse.
     */
    static byte[] remote_vaddr = {0x00, 0x00, 0x00, 0x00};
    /**
     * True when the previous notification has completed. The send loop clears it before each
     * notify and onNotificationSent sets it, so at most one notification is in flight. It starts
     * false, so the first packet leaves only after the loop's stall check forces it true.
     */
    private static boolean notify_state = false;
    
   /**
    * A no-argument Handler binds to the Looper of the thread that initializes this class, so the
    * send loop and both ping runnables run on that thread.
    */
   private static Handler mHandler = new Handler();
    
    /**
     * Set when a keepalive ping is sent and cleared by GetPingResponse on a reply from
     * remote_vaddr; ping_check reads a still-set flag as a lost link.
     */
    static boolean ping_recv_flag = false;
    /**
     * Builds a 10-byte data event: byte 0, four destination bytes, type byte 5, four source bytes.
     * It then re-arms itself for 60 s and a reply check for 3 s.
     */
    static Runnable period_ping = new Runnable(){
      @Override
      public void run() {
      	byte data[] = new byte[10];
	    data[0] = 0x03;  //mesh data event
		System.arraycopy(remote_vaddr, 0, data, 1, 4);  //destaddr
		data[5] = (byte) 0xFE;  //PING
		System.arraycopy(MeshService.own_vAddr, 0, data, 6, 4); // srcaddr
		// Only queued here; without a link, sendBtData drops it, yet the flag and both timers are
		// still set.
		sendBtData(data); 
		ping_recv_flag = true;
		mHandler.postDelayed(period_ping, 60000);
		mHandler.postDelayed(ping_check, 3000);
      }
    };
     /**
      * Runs 3 s after each ping.
      */
     static Runnable ping_check = new Runnable(){
        @Override
        public void run() {
			// Still set means no matching reply arrived, so MeshService advertising is stopped and
			// the failure is logged.
			if(ping_recv_flag ){
				mMesh.stopAdvertise();
		    Util.writeData(Util.refFormatNowDate() + "#ping_check fail disconnect");
            }
	    }	

    };

    public Context context;

    private int ping_counter = 0;

    Runnable runnable_ping = new Runnable() {
        @Override
        public void run() {
            try {
                MeshService.getInstance().API_CMD_ping_all();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };
    
    /**
     * The context must be the MeshService itself, since it is cast to MeshService for ping_check.
     * This call also starts the 50 ms send loop after 100 ms, so it must come before anything is
     * queued.
     */
    public void setContext(Context context,MeshCallback callback)
    {	
    	this.context = context;
    	mDataCallback = callback;
    	mMesh=(MeshService)context;
     	mHandler.postDelayed(runnable_send, 100); //start the send loop.
    }
    /**
     * Stops the send loop and both ping timers; packets already in send_buffer stay there.
     */
    public void destroy()
  	{
    	mHandler.removeCallbacks(runnable_send);
    	mHandler.removeCallbacks(period_ping);
    	mHandler.removeCallbacks(ping_check);
  	}

    /**
     * Builds the service: char1 is readable and writable for incoming PDUs, and char2 is readable
     * and notifying, with a 0x2902 client configuration descriptor, for outgoing PDUs.
     */
    public void setupServices(BluetoothGattServer gattServer) {
		if (gattServer == null) {
			BleUtil.my_log(TAG,"gattServer is null");
			throw new IllegalArgumentException("gattServer is null");
		}
		mGattServer = gattServer;
	    
		led = new BluetoothGattService(UUID.fromString(MY_SERVICE),BluetoothGattService.SERVICE_TYPE_PRIMARY);
		/* char1*/
		led_char1 = new BluetoothGattCharacteristic(UUID.fromString(MY_CHAR1),BluetoothGattCharacteristic.PROPERTY_READ| BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		led_char1.setValue(mChar1Data);
		led.addCharacteristic(led_char1);
		
		/*char2*/
		led_char2 = new BluetoothGattCharacteristic(UUID.fromString(MY_CHAR2),BluetoothGattCharacteristic.PROPERTY_READ| BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		des = new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
		led_char2.addDescriptor(des);
		led_char2.setValue(mChar2Data);
		led.addCharacteristic(led_char2);
		
		// Registration finishes asynchronously and its result arrives in onServiceAdded.
		mGattServer.addService(led);
    }
    @Override
    public  void  onServiceAdded(int status, BluetoothGattService service) {	 
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BleUtil.my_log(TAG,"onServiceAdded status=GATT_SUCCESS service="
                    + service.getUuid().toString());	        
        } else {
        	BleUtil.my_log(TAG,"onServiceAdded status fail");
        }
    }
 
    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }
   
    /**
     * Every newly connected peer goes into MeshBackupDev until a WELCOME promotes it. A backup's
     * disconnect only removes it from the list. Any other disconnect resets credits, the queue and
     * the ping timers, and it also clears the link state when the device was the promoted one.
     */
    @Override
    public  void  onConnectionStateChange(final BluetoothDevice device, int status, int newState) {
    	BleUtil.txrx_log(TAG, "onConnectionStateChange status="+status +"->"+newState+" address: "+device.getAddress());  //just for debug
    	// Set on every connection change, whether connecting or disconnecting.
    	MeshService.reset_flag = true;
       
    	if (newState == BluetoothProfile.STATE_CONNECTED) { // 2 连接成功
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    			mGattServer.connect(device,false);
    		}
    		
    		// contains and remove rely on BluetoothDevice equality, which compares addresses, so a
    		// reconnecting device is not listed twice.
    		if ((!MeshBackupDev.contains(device)) ) {
    			MeshBackupDev.add(device);
    			BleUtil.my_log(TAG,"@@mesh backup dev connected: "+ device.getAddress()+"size:"+MeshBackupDev.size()); //just for debug
    		}
        }
        else if ( newState == BluetoothProfile.STATE_DISCONNECTED) { //0 断开连接
        if(MeshBackupDev.contains(device))
        {     			
			MeshBackupDev.remove(device);
			BleUtil.my_log(TAG, "@@mesh backup dev disconnect: "+ device.getAddress()+"size: "+MeshBackupDev.size());//just for debug
        }
        else {
            if( MeshDevAddrStr.equals(device.getAddress()) )
            {      			
            	MeshDevAddrStr ="";
                MeshService.connection_st = false;
                remote_device = null;
    
                MeshService.getInstance().API_get_list().clear();
                BleUtil.my_log(TAG, "@@mesh dev disconnect: "+ device.getAddress()); //just for debug
                Util.writeData(Util.refFormatNowDate() + "#mesh dev disconnected: " + device.getAddress());

		// Restoring the reference address lets GetPingResponse learn remote_vaddr again on the
		// next link.
		System.arraycopy(inital_remote_vaddr, 0, remote_vaddr, 0, 4);  
            }
            
            final String action ="com.example.bluetooth.le.LOCAL_GATT_SERVER_DISCONNECTED";  //check this msg,  just used for debug  mesh disconnected.
            BleUtil.my_log(TAG," Disconnected from local GATT server.  remote addr: "+ device.getAddress());
            broadcastUpdate(action);
            local_buffer_size = local_size;
            remote_buffer_size = 0;
            // Discards queued packets so that nothing meant for the old link is sent on a new one.
            send_buffer.clear();
            mHandler.removeCallbacks(period_ping);
            mHandler.removeCallbacks(ping_check);
		}
	}
    }
    /**
     * Only char1 and char2 are answered, each with its fixed one-byte value and the requested
     * offset echoed back.
     */
    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device,
                                            int requestId, int offset,
                                            BluetoothGattCharacteristic characteristic) {
        BleUtil.my_log(TAG, "onCharacteristicReadRequest requestId=" + requestId+" offset="+offset+"dev :"+device.getAddress());
        boolean state;
		if (characteristic.getUuid().equals(UUID.fromString(MY_CHAR1))) {							
	        	state = mGattServer.sendResponse(device,
	                    requestId,
	                    BluetoothGatt.GATT_SUCCESS,
	                    offset,
	                    mChar1Data);
	        	BleUtil.my_log(TAG,"@read MY_CHAR1 response: "+ BleUtil.bytesToHexString(mChar1Data)+" state: "+state); //just for debug
   	    		
    	}
        else if (characteristic.getUuid().equals(UUID.fromString(MY_CHAR2))) {	
          	state = mGattServer.sendResponse(device,
                    requestId,
                    BluetoothGatt.GATT_SUCCESS,
                    offset,
                    mChar2Data);
          	BleUtil.my_log(TAG,"@read MY_CHAR2 response: "+ BleUtil.bytesToHexString(mChar2Data)+" state: "+state);
    		
    	}
  }

	/**
	 * Only writes to char1 are handled; what happens depends on who wrote and whether a device is
	 * already promoted.
	 */
	@Override
    public void onCharacteristicWriteRequest(BluetoothDevice device,
            int requestId, BluetoothGattCharacteristic characteristic,
            boolean preparedWrite, boolean responseNeeded, int offset,
            byte[] value) {
 	
    	BleUtil.my_log(TAG, "onCharacteristicWriteRequest requestId="
                + requestId+" offset="+offset+" value: "+BleUtil.bytesToHexString(value)+" dev:"+device.getAddress());
	    
    	boolean state;
	
    	if (characteristic.getUuid().equals(UUID.fromString(MY_CHAR1))) {
	    	// A write is processed as a mesh PDU when no device is promoted yet, when the writer
	    	// is the promoted device, or when the writer is not in MeshBackupDev. Example: with A
	    	// promoted, a WELCOME from backup B gets the 01 10 reply below and A stays the link
	    	// device.
	    	if(MeshDevAddrStr.equals("") || MeshDevAddrStr.equals(device.getAddress()) || !MeshBackupDev.contains(device))
	    	{
				BleUtil.txrx_log(TAG, "@@RecvData " + BleUtil.bytesToHexString(value)); //just for debug
				
				// Each accepted write counts as traffic and pushes the keepalive ping 60 s further
				// out.
				mHandler.removeCallbacks(period_ping);
				mHandler.postDelayed(period_ping, 60000);								
				processMeshPDU(value, device);
				// Success is sent whether or not responseNeeded is set, and only after the PDU has
				// been processed.
				state = mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS,offset, null);
	    	}
	    	else{
	    		if(responseNeeded){
	    			state = mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS,offset, null);
	    		}
	    		// Reply to a backup's GET_PASSWORD: the 6 request bytes with byte 0 set to 0x02,
	    		// then 4 password bytes, notified only while a mesh link exists.
	    		if(value[0] == (byte) 0x01 && value[1] == (byte) 0x00 && value.length == 6){
	    			cmd_res = new byte[MeshService.pwd.length+6];
	    			System.arraycopy(value, 0, cmd_res, 0, 6);
	    			cmd_res[0] = 0x02;  //ack
	    			System.arraycopy(MeshService.pwd, 0, cmd_res, 6, 4);
	    			 BleUtil.my_log(TAG, "@@mesh backup dev GET_PASSWORD " + BleUtil.bytesToHexString(cmd_res)); //just for debug

					if (led_char2 !=null && MeshService.connection_st) {
						led_char2.setValue(cmd_res);
						try{
							state = mGattServer.notifyCharacteristicChanged(device, led_char2, false);
						}
						catch(Exception e){

						}
					}					
	    		}
	    		else if(value[0] == (byte) 0x01 && value[1] == (byte) 0x01 && value.length == 2){					
	    			// A backup's WELCOME gets 01 10 back and leaves the promoted device unchanged.
	    			cmd_res = new byte[2];
    				cmd_res[0] = 0x01;  //response cmd
    				cmd_res[1] = 0x10;  //WELCOME
    				 BleUtil.my_log(TAG, "@@mesh backup dev WELCOME " + BleUtil.bytesToHexString(cmd_res)); //just for debug
	    			if(led_char2 !=null && MeshService.connection_st){
						led_char2.setValue(cmd_res);
						try{
							state = mGattServer.notifyCharacteristicChanged(device, led_char2, false);
						}
						catch(Exception e){

						}
	    			}
	    		}      	
	    	}
    	}
	}
    
    /**
     * Copies the bytes into a new SendBuffer node and appends it to send_buffer. It returns 1 and
     * queues nothing when there is no promoted, connected device, and returns 0 otherwise. The
     * packet must fit SendBuffer.buffer.
     */
    public static int sendBtData (byte[] data) 
    {
    	if( remote_device == null || MeshService.connection_st == false)
    		return 1;
    	
    	SendBuffer send_node = new SendBuffer();
    	send_node.len = data.length;	
    	System.arraycopy(data, 0, send_node.buffer, 0, data.length);    	
		send_buffer.add(send_node);	     	
        return 0;
    }
    
    /**
     * Counts 50 ms ticks spent waiting for notify_state while linked with packets queued; 20
     * ticks, about one second, forces notify_state true.
     */
    int send_error_check = 0;
    /**
     * Polls every 50 ms. The head packet goes out as a char2 notification to remote_device, and it
     * is removed only after notifyCharacteristicChanged returns without throwing. A throw leaves
     * the head in place, to be retried once the stall check reopens notify_state.
     */
    Runnable runnable_send = new Runnable() {
        @Override
        public void run() {
        if(send_buffer.size() == 0){
        	mHandler.postDelayed(runnable_send, 50);
        	return;
        }

        if(remote_device!=null && MeshService.connection_st && (notify_state == true)){
        	send_error_check = 0;
        	// A zero-length head is not sent and is not removed.
        	if( send_buffer.get(0).len != 0 )//if send is ok  ,,remove the first send_buffer node
        	{
        		// Sending also postpones the keepalive ping, so a link that is already busy is not
        		// pinged.
        		mHandler.removeCallbacks(period_ping);  //renew connection update period
        		mHandler.postDelayed(period_ping, 60000);
        	/*If mesh data is to be sent, and flow control is enabled, and remote_buffer is available*/
        		if( MeshService.flow_control_enable && send_buffer.get(0).buffer[0] == 0x03){
					// Only data events, with first byte 0x03, spend remote credit; commands go out
					// regardless. At zero credit the head stays queued and the loop checks again
					// in 50 ms.
					if( remote_buffer_size == 0){
						mHandler.postDelayed(runnable_send, 50);
						return;
					}
	               remote_buffer_size = remote_buffer_size - 1;	               
        		}
        		byte[] data = new byte[send_buffer.get(0).len]; 
        		System.arraycopy(send_buffer.get(0).buffer, 0, data, 0, send_buffer.get(0).len);
				// Outgoing ping packets stamp MeshService.startTime; GetPingResponse measures the
				// round trip from that stamp.
				if(data.length>5 && data[5] == (byte) 0xFE){
    				MeshService.startTime = System.currentTimeMillis();  // get ping test send timer
    			}
        	    led_char2.setValue(data);
				boolean state;
        		BleUtil.txrx_log(TAG,"@@SendData: "+remote_buffer_size+"data"+BleUtil.bytesToHexString(data)); //just for debug
        		if(mGattServer!=null && remote_device!=null)
        		{
                    // Cleared before notifying, so the next packet waits for onNotificationSent or
                    // the stall check.
                    notify_state = false;
        		try{
					state = mGattServer.notifyCharacteristicChanged(remote_device, led_char2, false);
					   send_buffer.remove(0);
				}
                      
				catch(Exception e){
					Log.e("MeshException","mGattServer: "+">>>>>Exception>>>>>>"+e.toString());
				}
        		}
        		else{
        			BleUtil.my_log(TAG,"@@SendData null remote_device: "+ remote_device +" mGattServer: "+mGattServer);  //just for debug
        		}
        		
		    	mHandler.postDelayed(runnable_send, 50);			
			}
        }//if(remote_device!=null)
        else
        {
            // Counted only while linked; an empty queue returns earlier and is never counted.
            if(notify_state == false && MeshService.connection_st == true && remote_device!=null){
            	send_error_check ++;
            }
            
            if(send_error_check == 20){
            	send_error_check = 0;
            	notify_state = true;
            	Util.writeData( Util.refFormatNowDate() + "#notify_state check fail, reset");
            }
            
        	mHandler.postDelayed(runnable_send, 50);
        }
        }//public void run().
     };
    
    
    /**
     * Dispatches on byte 0. An empty array returns false, and unknown first bytes are ignored.
     * Only the command and data-event handlers can make the result true.
     */
    public boolean processMeshPDU(byte[] data, BluetoothDevice device){
    	boolean ret = false;
        if(data.length == 0){
        	return false;
        }
        
        switch(data[0]){
        	case 0x01:  //MESH_CMD
        		ret = process_mesh_cmd(data, device);
        		break;
        	case 0x02:  //MESH_RESPONSE
       		 	BleUtil.my_log(TAG, "Mesh.RESPONSE input: " + BleUtil.bytesToHexString(data));
       		 	// Responses are only logged; every listed subtype just breaks.
       		 	if(data.length >= 3){
	       		 	switch(data[1]){
	       		 		case 0x03:
	       		 			break;  
	       		 		case 0x06: 
	       		 			break;  
	       		 		case 0x0C:
	                		break;
	                	default:
	       		 			break;
	       		 	}
       		 	}
       		 	break;
        	case 0x03:  //MESH_DATA_EVENT
        		/*If flow control is enabled*/
        		if(MeshService.flow_control_enable){
        			// With local_size 100, the 51st data event brings local_buffer_size to 49,
        			// below 50, so a grant of 100 - 49 = 51 credits is queued and the count
        			// refills to 100.
        			local_buffer_size--;
					BleUtil.my_log(TAG,"local_buffer_size " + local_buffer_size);
                	if(local_buffer_size < (local_size / 2)){
						BleUtil.my_log(TAG,"---local_buffer_size " + local_buffer_size);
						byte[] data_credits = new byte[3];
	    				data_credits[0] = 0x01;  //MESH_CMD
	    				data_credits[1] = 0x12;  //MESH_CMD_BUFFER_AVAILABLE
	    				data_credits[2] = (byte)(local_size - local_buffer_size);
	    				sendBtData(data_credits);	    				
	         			local_buffer_size = local_size;	         		
                	}
        		}
        		ret = process_mesh_data_event(data, device);
        		break;
        	case 0x04:  //MESH_EVENT
        		// Only the two-byte form with byte 1 equal to 0x02 is recognised, and it is only
        		// logged.
        		if((2 == data.length) && (0x02 == data[1])){
        			BleUtil.my_log(TAG,"Mesh.MESH_EVENT SERVICE_DISCOVER_COMPLETE: " + BleUtil.bytesToHexString(data));        			
        		}
        		break;
        	default:
        		break;
        }
        return ret;
    }
    
    /**
     * Handles a command by byte 1, and arrays shorter than 2 bytes return false. The result is
     * false for a DEV_NUM or for an accepted credit update, even though both are acted on.
     */
    public boolean process_mesh_cmd(byte[] data, BluetoothDevice device){
    	boolean ret = false;
    	if(data.length < 2){
    		return ret;
    	}
    	switch(data[1]){
    		case 0x00:
    			// GET_PASSWORD from a processed writer: the reply is the 6 request bytes with byte
    			// 0 changed to 0x02, then the whole MeshService.pwd. It is notified straight away
    			// rather than queued, so neither notify_state nor flow control holds it back.
    			if(6 == data.length){
    				int pwd_len = MeshService.pwd.length;
    				if(pwd_len == 0){
    					BleUtil.my_log(TAG, "Mesh.GET_PASSWORD error");
    					break;
    				}
    				cmd_res = new byte[pwd_len+6];
    				System.arraycopy(data, 0, cmd_res, 0, 6);
    				cmd_res[0] = 0x02;  //ack
    				System.arraycopy(MeshService.pwd, 0, cmd_res, 6, pwd_len);
					if (led_char2 !=null) {
						led_char2.setValue(cmd_res);
						try{
							mGattServer.notifyCharacteristicChanged(device, led_char2, false);
							
						}
						catch(Exception e){

						}
					}					
					
					BleUtil.my_log(TAG, "Mesh.CMD " + BleUtil.bytesToHexString(cmd_res));
					ret = true;
    			}
    			break;
    		// Promotes the writer to mesh device: it leaves MeshBackupDev, becomes remote_device
    		// and starts the keepalive timer; the device list is cleared and the connected
    		// broadcast carries its address.
    		case 0x01:  //WELCOME
    			MeshDevAddrStr=device.getAddress();  //connection established    			
 				MeshService.connection_st = true;
 				MeshBackupDev.remove(device);
				remote_device = device;
				mHandler.postDelayed(period_ping, 60000);

    			BleUtil.my_log(TAG, "@@mesh WELCOME : "+ MeshDevAddrStr);
				Util.writeData(Util.refFormatNowDate() + "#mesh WELCOME: " + MeshDevAddrStr);
    			for(int i=0 ; i< MeshBackupDev.size() ; i++)
    		     	 BleUtil.my_log(TAG, "@@mesh WELCOME backup dev : "+ MeshBackupDev.get(i).getAddress()) ;
                MeshService.getInstance().API_get_list().clear();
                final String action ="com.example.bluetooth.le.LOCAL_GATT_SERVER_CONNECTED";  //used for debug connection established
                final Intent intent=new Intent();
                intent.setAction(action);
                intent.putExtra("com.example.bluetooth.le.LOCAL_GATT_SERVER_CONNECTED",device.getAddress());
                context.sendBroadcast(intent);
				ret = true;
				
				// The first flow-control message grants the peer the current local credit count,
				// 100 after a reset.
				if( MeshService.flow_control_enable ){
					byte[] data_local_buffer_size = new byte[3];
    				data_local_buffer_size[0] = 0x01;  //MESH_CMD
    				data_local_buffer_size[1] = 0x12;  //MESH_CMD_BUFFER_AVAILABLE
    				data_local_buffer_size[2] = (byte)local_buffer_size;	         			         		
         		  	sendBtData(data_local_buffer_size);
				}				
    			break;
    		case 0x02:  //DEV_NUM
    		   // Read little-endian from bytes 8 and 9; for example, 0x05 and 0x01 give 0x0105 =
    		   // 261.
    		   device_num=((int)(data[9] & 0xFF)<<8 | (int)(data[8] & 0xFF));
    		   Util.writeData( Util.refFormatNowDate() + "#mesh dev_num: " + device_num) ;
    		   MeshService.getInstance().API_get_list().clear();
    	        broadcastUpdate("com.example.bluetooth.le.UPDATE_DEVICE_LIST");
          	    broadcastUpdate("com.example.bluetooth.le.MESHINFO_UPDATE");
    			break;    		
    		// Credits are accepted only from the promoted device and only with flow control on;
    		// data[2] is added as a signed Java byte.
    		case 0x12:  //MESH_CMD_BUFFER_AVAILABLE
    			if(!MeshDevAddrStr.equals(device.getAddress()))  //not the connected mesh device
           	 	{
                	ret = true;
                	break;
               	}
    			/*If flow control is not enabled, then buffer report is ignored*/
    			if(false == MeshService.flow_control_enable){
    				ret = true;
    				break;
    			}
    			remote_buffer_size += data[2];
    			BleUtil.my_log(TAG,"update remote_buffer_size: "+remote_buffer_size);    			        			
    			break;     		
    		// Sets this phone's virtual address from bytes 2 to 5 and then queues report_self. A
    		// length other than 6 is logged, but the bytes are still copied.
    		case 0x0A:    			    			
    			ret = true;
    			if(6 != data.length){
    				BleUtil.my_log(TAG,"====> get virtual addr failed. length="+data.length);
    			}	
    			MeshService.own_vAddr[0] = data[2];
    			MeshService.own_vAddr[1] = data[3];
    			MeshService.own_vAddr[2] = data[4];
    			MeshService.own_vAddr[3] = data[5];		
    	        BleUtil.my_log(TAG,"get own virtual address success."+BleUtil.bytesToHexString(data));
    	        sendBtData(report_self);

        		break;    			
        	default:
        		break;        	
        }
        return ret;
    }
    /**
     * Event packet queued right after this side learns its own virtual address.
     */
    private final byte [] report_self= {(byte) 0x04, (byte) 0x00, (byte) 0x01};
    
    /**
     * Restored into remote_vaddr on disconnect, and compared in GetPingResponse to tell whether
     * remote_vaddr has been learned yet on this link.
     */
    byte[] inital_remote_vaddr = {0x00, 0x00, 0x00, 0x00};
  
    /**
     * Byte 5 is the data type, bytes 1 to 4 an address, and the payload runs from byte 6. Types
     * listed in the callback's type_list go to on_recv_mesh_data, with the broadcast flag set when
     * that address equals MeshService.broadcast_addr. Other types are handled below.
     */
    public boolean process_mesh_data_event(byte[] data, BluetoothDevice device){
    	boolean ret = false;
        if(data.length < 4){
        	BleUtil.my_log(TAG,"process_mesh_data_event data.length<4");
        }
        else{
        	BleUtil.my_log(TAG,"process_mesh_data_event "+(mDataCallback != null));
        	if(mDataCallback != null && mDataCallback.type_list.contains(data[5])){
        	    byte[] src_addr = Arrays.copyOfRange(data, 1, 5);
        	    byte data_type = data[5];
        	    byte[] msg_data = Arrays.copyOfRange(data, 6, data.length);
        	    boolean broadcast = BleUtil.compareVAddr(MeshService.broadcast_addr, src_addr);
        	    mDataCallback.on_recv_mesh_data(data_type, msg_data, broadcast);
        	    ret = true;
        	    return ret;
        	}
	        switch(data[5])
	        {
	        	case 0x23:  //get product id response
	        	case 0x28:  //get product id response
	        	case 0x24:
	        	case 0x25:
	        		// Byte 10 selects the handling. With 0x80 the packet carries product info for
	        		// GetProduct. With 0xd7 and bytes 12 to 17 all zero it carries group info for
	        		// GetGroup.
	        		if(data[10] == (byte)0x80){
	        			/*update product dev info*/
	        			GetProduct(data);            			
	        		}
	        		else if(data[10] == (byte)0xd7){
	        			/*dev dont have product info */
	        			if( data[12]==0x00 && data[13]==0x00 && data[14]==0x00 && data[15]==0x00 && data[16]==0x00 && data[17]==0x00){
	        				GetGroup(data);  //group info
	             		}
	        		}
	        		ret = true;
	        		break;
	        	case 0x20: 
	        	case (byte) 0xB0: 
	        		//ignored for dev_list.
	        		ret = true;
	        		break;
	        	// Remote response: byte 6 names the command and byte 11 holds its status, 0 for
	        	// success. Get friendly name is the exception, where byte 9 is 0 for complete and
	        	// 1 for more to come. All results are only logged.
	        	case 0x12:  
	        		ret = true;
	        		if(data.length<7){
	        			BleUtil.my_log(TAG,"DATA_TYPE_REMOTE_RESPONSE fail");
	        			break;
	        		}
	        		switch(data[6]){
		        		case 0x04:  //disable mesh
	                		if(data[11] == 0x00){
	                			BleUtil.my_log(TAG,"disable mesh success.");
	                		}
	                		else{
	                			BleUtil.my_log(TAG,"disable mesh failed.");
	                		}
	                		break;
	                	case 0x05:  //get pwm status
	                		if(data[11] == 0x00){
	                			BleUtil.my_log(TAG,"get pwm status success.");
	                		}
	                		else{
	                			BleUtil.my_log(TAG,"get pwm status failed.");
	                		}
	                		break;
	                	case 0x07:  //get device info
	                		if(data[11] == 0x00){
	                			BleUtil.my_log(TAG,"get device info status success.");
	                		}
	                		else{
	                			BleUtil.my_log(TAG,"get device info status failed.");
	                		}
	                		break;
	                	case 0x08:  //set friendly name
	                		if(data[11] == 0x00){
	                			 BleUtil.my_log(TAG,"REMOTE_RESPONSE set friendly name success.");
	                		}
	                		else{
	                			 BleUtil.my_log(TAG,"REMOTE_RESPONSE set friendly name failed.");
	                		}
	                		break;
	                	case 0x09:  //get friendly name
	                		if(data[9] == 0x00){
	                			 BleUtil.my_log(TAG,"REMOTE_RESPONSE get friendly name success. COMPLETE");
	                		}
	                		else if(data[9] == 0x01){
	                			 BleUtil.my_log(TAG,"REMOTE_RESPONSE get friendly name success. CONTINUE");
	                		}
	                		else{
	                			 BleUtil.my_log(TAG,"REMOTE_RESPONSE get friendly name failed.");
	                		}
	                		break;
	                	default:
	                		break;
	        		}
	        		break;
	        	// A ping reply updates or adds a list entry, and then the list refresh is
	        	// broadcast.
	        	case (byte) 0xFF:  //ping response
	        		GetPingResponse(data);
	        		ret = true;
	        		broadcastUpdate("com.example.bluetooth.le.UPDATE_DEVICE_LIST");
	        		break;
	        	// Types that are neither registered by the callback nor listed above return false.
	        	default:
	        		BleUtil.my_log(TAG, "unknown data type invalid: "+ data[5]);
	        		ret = false;
	        		break;
	        }
        }
        return ret;
    }
    
    /**
     * Every descriptor read gets des_notify_set, whichever descriptor is asked.
     */
    @Override
	public void onDescriptorReadRequest(BluetoothDevice device,
										int requestId, int offset, BluetoothGattDescriptor descriptor) {
		BleUtil.my_log(TAG,"onDescriptorReadRequest");
		mGattServer.sendResponse(device,requestId,	BluetoothGatt.GATT_SUCCESS,offset,des_notify_set);
	  
    }  
    /**
     * Echoes the written value back with success. The value is not stored, and the send loop
     * relies on notify_state instead of it.
     */
    @Override
	public void onDescriptorWriteRequest(BluetoothDevice device,
			int requestId, BluetoothGattDescriptor descriptor,
			boolean preparedWrite, boolean responseNeeded, int offset,
			byte[] value) {
		BleUtil.my_log(TAG,"onDescriptorWriteRequest");
    	mGattServer.sendResponse(device,requestId,
		    			BluetoothGatt.GATT_SUCCESS,
		    			offset,
		    			value);
    }
    /**
     * Pairs with the clear before each notify in runnable_send.
     */
    @Override
	public void onNotificationSent(BluetoothDevice device,int status){		
		super.onNotificationSent(device, status);
		BleUtil.my_log(TAG,"onNotificationSent status:"+status);
		notify_state = true; //when status is not success it is acceptable, timer check status change in send loop
	}

    /**
     * Needs at least 20 bytes. The source virtual address is in bytes 6 to 9 and the group id in
     * byte 18. Every list entry with that address gets the group id, and 1 is returned even when
     * none matches.
     */
    public static int GetGroup(byte[] data){
    	int ret = 0;
    	if(data.length < 20)
    		return ret;
    	
		byte[] src_vaddr = new byte[4];
		System.arraycopy(data, 6, src_vaddr, 0, 4);
		for (DeviceBean temp: MeshService.getInstance().API_get_list()){
    		byte[] vaddr = (byte[]) temp.getvAddr();
    		if(BleUtil.compareVAddr(vaddr, src_vaddr)){
    			temp.groupId = data[18];
   		 	}
		 }
		 ret = 1; 
    	return ret;
    }
    
    /**
     * Needs at least 20 bytes. Bytes 11 to 16 give the Bluetooth address, bytes 6 to 9 the virtual
     * address and byte 17 the product id. The first entry with the same address string is updated,
     * otherwise a new entry with a fixed name is added, and the list is re-sorted either way.
     */
    public static int GetProduct(byte[] data){
    	int ret = 0; 
    	if(data.length < 20)
    		return ret;
    	    
    	byte[] temp_addr = new byte[6];
    	// The address is matched against list entries only after BleUtil.bytesToHexStringInv2
    	// turns it into a string.
    	System.arraycopy(data, 11, temp_addr, 0, 6);
		String str_btaddr = BleUtil.bytesToHexStringInv2(temp_addr);  //positive addr

		byte[] src_vaddr = new byte[4];
		System.arraycopy(data, 6, src_vaddr, 0, 4);
		for(int j = 0 ; j < MeshService.getInstance().API_get_list().size() ; j++){
    		String addrT = MeshService.getInstance().API_get_list().get(j).getBtAddrStr();
    		if(addrT.equals(str_btaddr)  ){
    			ret = 1;
    			System.arraycopy(data, 6, src_vaddr, 0, 4);
    			MeshService.getInstance().API_get_list().get(j).setvAddr(src_vaddr);
    			MeshService.getInstance().API_get_list().get(j).product_id = data[17];
    		 	Collections.sort(MeshService.getInstance().API_get_list());
    			return ret;
 			 }
 		}    		 
		if (0 == ret){
    		DeviceBean device = new DeviceBean();
    		device.setvAddr(src_vaddr);
    		device.product_id = data[17];
    		device.setBtAddrStr(str_btaddr);
    		device.setDeviceName("Mouselet");
    		MeshService.getInstance().API_get_list().add(device);
    	 	Collections.sort(MeshService.getInstance().API_get_list());
    		ret = 1;
		 }
    	return ret;
    }
  
    /**
     * Reply layout: Bluetooth address in bytes 6 to 11, virtual address in 12 to 15, and version
     * fields in 16 to 19. The round trip is the time since a ping packet last left the send loop,
     * and replies shorter than 20 bytes return 0.
     */
    public int GetPingResponse(byte[] data){
    	int ret = 0;
    	if(data.length < 20){
    		return 0;
    	}
    	byte[] temp_addr = new byte[6];  //bt address of the responding node
    	System.arraycopy(data, 6, temp_addr, 0, 6);
		String str_btaddr = BleUtil.bytesToHexStringInv2(temp_addr);  //positive addr
		
		long endtime = System.currentTimeMillis();
		long duringtime = endtime - MeshService.startTime;
		byte[] src_vaddr = new byte[4];  //virtual address of the responding node
		System.arraycopy(data, 12, src_vaddr, 0, 4);
		
 
        // A reply from remote_vaddr while a keepalive is pending answers that keepalive: the flag
        // is cleared and the method returns before the device list is touched.
        if(ping_recv_flag == true)
        {
        	if(BleUtil.compareVAddr(remote_vaddr, src_vaddr)){
				ping_recv_flag = false;
	        	ret = 1;
				return ret;
			}
        }
    	
		// Learns remote_vaddr once per link. While it still equals inital_remote_vaddr and the
		// responder's address string from index 8 on matches MeshDevAddrStr's, ignoring case, the
		// responder's virtual address is copied in.
		if(MeshDevAddrStr.length() >= 8 && (str_btaddr.substring(8)).equalsIgnoreCase(MeshDevAddrStr.substring(8)) && BleUtil.compareVAddr(remote_vaddr, inital_remote_vaddr))
		{
			System.arraycopy(src_vaddr, 0, remote_vaddr, 0, 4);
		}
		// A known Bluetooth address gets its virtual address and round trip refreshed, and then
		// the list is re-sorted.
		for(int j = 0 ; j < MeshService.getInstance().API_get_list().size() ; j++){
    		if(MeshService.getInstance().API_get_list().get(j).getBtAddrStr().equals(str_btaddr)){
    		    ret = 1;
    			System.arraycopy(data, 12, src_vaddr, 0, 4);
    			MeshService.getInstance().API_get_list().get(j).setvAddr(src_vaddr);
    			MeshService.getInstance().API_get_list().get(j).setRtt(duringtime);
    		 	Collections.sort(MeshService.getInstance().API_get_list());
    			return ret;    	        	
		  	}
		}
		if(0 == ret){
    		DeviceBean device = new DeviceBean();
    		device.setvAddr(src_vaddr);
    		// A little-endian 16-bit number from bytes 16 and 17, then byte 18 and byte 19 joined
    		// by a dot; for example, 0x02, 0x01, 3, 4 give 258 3.4.
    		device.ver = String.valueOf(((data[17]&0xFF)<<8 | (data[16]&0xFF)))+" "+String.valueOf(data[18])+"."+String.valueOf(data[19]);
    		device.setBtAddrStr(str_btaddr);
    		device.setDeviceName("Mouselet");
    		device.setRtt(duringtime);
    		MeshService.getInstance().API_get_list().add(device);
    	 	Collections.sort(MeshService.getInstance().API_get_list());
    		ret = 1;
    	}
    	return ret;
    }

}
