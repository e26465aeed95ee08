// Stands in for the phone's Bluetooth stack under android.bluetooth.BluetoothGattServer (Robolectric shadow):
// notifications reach the simulated lights (MeshLights) and are confirmed, cancelled connections end.
package standin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGattServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each notified frame, then on the main looper passes it to MeshLights and reports it
 * sent; cancelled connections end on a later looper turn.
 */
@Implements(BluetoothGattServer.class)
public class ShadowMeshGattServer extends ShadowBluetoothGattServer {
	/** The server the app opened and filled with services: the one a light finds and connects to. */
	static BluetoothGattServer open;
	/** Every frame the app notified, in order. */
	public static final List<byte[]> frames = new ArrayList<>();
	private static final Handler air = new Handler(Looper.getMainLooper());

	@RealObject BluetoothGattServer real;

	public static BluetoothGattServer openServer() {
		return open;
	}

	@Implementation
	protected boolean addService(BluetoothGattService service) {
		open = real;
		return super.addService(service);
	}

	@Implementation
	protected void close() {
		super.close();
		if (open == real) {
			open = null;
			MeshLights.serverClosed();
		}
	}

	@Implementation
	protected boolean notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic characteristic, boolean confirm) {
		return notifyCharacteristicChanged(device, characteristic, confirm, characteristic.getValue()) == BluetoothStatusCodes.SUCCESS;
	}

	@Implementation(minSdk = Build.VERSION_CODES.TIRAMISU)
	protected int notifyCharacteristicChanged(final BluetoothDevice device, BluetoothGattCharacteristic characteristic, boolean confirm, byte[] value) {
		final byte[] frame = value.clone();
		frames.add(frame);
		air.post(new Runnable() {
			public void run() {
				MeshLights.received(device, frame);
				getGattServerCallback().onNotificationSent(device, BluetoothGatt.GATT_SUCCESS);
			}
		});
		// Always SUCCESS here, unlike Android, which can return an error status.
		return BluetoothStatusCodes.SUCCESS;
	}

	@Implementation
	protected void cancelConnection(final BluetoothDevice device) {
		super.cancelConnection(device);
		air.post(new Runnable() {
			public void run() {
				if (isConnectedToDevice(device)) {
					notifyDisconnection(device);
					MeshLights.disconnected(device);
				}
			}
		});
	}
}
