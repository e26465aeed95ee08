// Stands in for the light hardware: a simulated BLE mesh of lights that reads the phone's adverts, connects
// to the app's GATT server as mesh proxy, answers what the app notifies (meshlib and utils.BleUtil frames)
// and is seen in scans, all through Robolectric's Bluetooth shadows.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGattServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class MeshLights {
	static final UUID SERVICE = UUID.fromString("0000ffd0-0000-1000-8000-00805f9b34fb");
	static final UUID LIGHT_TO_PHONE = UUID.fromString("0000ffd1-0000-1000-8000-00805f9b34fb");
	static MeshLights current;

	public static class Light {
		public final String mac;
		public Integer home; // null: in no network, discoverable
		public String pwd;
		public int vaddr;
		public boolean inRange = true, moving;
		public int pid = 0x4001, major = 1, minor = 2, rssi = -60;
		public boolean on = true;
		public int x = 10, y = 10, group, current = 100, h = 180, v = 0;
		public final Map<Integer, int[]> scenes = new TreeMap<>(), angleScenes = new TreeMap<>();

		Light(String mac) {
			this.mac = mac;
		}

		public boolean isOn() { return on; }
		public int x() { return x; }
		public int y() { return y; }
		public int group() { return group; }
	}

	public final List<Light> lights = new ArrayList<>();
	/** Another phone in range, with the app: while its user shares a network there, it advertises that network's id and password. */
	private static final String PHONE = "5C:0A:00:00:00:01";
	private Integer sharedHome;
	private String sharedPwd;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BluetoothDevice proxy;
	private Light proxyLight;
	private byte[] challenge, phone;
	private int phones, requests;
	private long nextScan, nextWrite, refusedUntil, seen;

	/** Networks 1122 (password 3344, three lights, one of them moving) and 5678 (8765, two lights); two lights in no network. */
	public MeshLights() {
		current = this;
		add("00:95:69:00:11:01", 1122, "3344");
		add("00:95:69:00:11:02", 1122, "3344");
		add("00:95:69:00:11:03", 1122, "3344").moving = true;
		add("00:95:69:00:56:01", 5678, "8765");
		add("00:95:69:00:56:02", 5678, "8765");
		add("00:95:69:00:00:01", null, null);
		add("00:95:69:00:00:02", null, null);
		handler.post(tick);
	}

	public Light add(String mac, Integer home, String pwd) {
		Light l = new Light(mac);
		lights.add(l);
		if (home != null)
			join(l, home, pwd);
		return l;
	}

	public Light light(String mac) {
		for (Light l : lights)
			if (l.mac.equalsIgnoreCase(mac))
				return l;
		return null;
	}

	/** The other phone's user shares network home with its password (MeshActivity's share advert), or stops with null. */
	public void share(Integer home, String pwd) {
		sharedHome = home;
		sharedPwd = pwd;
	}

	/** The lights of a network in range. */
	public List<Light> network(int home) {
		List<Light> out = new ArrayList<>();
		for (Light l : lights)
			if (l.inRange && l.home != null && l.home == home)
				out.add(l);
		return out;
	}

	private final Runnable tick = new Runnable() {
		public void run() {
			handler.postDelayed(this, 100);
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (!adapter.isEnabled())
				return;
			byte[] adv = advert(adapter);
			if (adv != null && adv.length >= 12 && adv[2] == 0x0D)
				for (Light l : lights)
					if (l.inRange && l.home == null && l.rssi >= adv[11])
						join(l, le(adv, 3), new String(adv, 7, 4, StandardCharsets.US_ASCII));
			// A light of the network seen in a join advert connects as proxy: finding the advert,
			// connecting and discovering the services take it about two seconds.
			long now = SystemClock.uptimeMillis();
			List<Light> net = adv != null && adv.length >= 7 && adv[2] == 0x05 ? network(le(adv, 3)) : new ArrayList<Light>();
			if (net.isEmpty() || proxy != null || ShadowMeshGattServer.open == null || now < refusedUntil)
				seen = 0;
			else if (seen == 0)
				seen = now;
			else if (now - seen >= 2000) {
				seen = 0;
				connect(adapter, net.get(0));
			}
			if (SystemClock.uptimeMillis() >= nextScan) {
				nextScan = SystemClock.uptimeMillis() + 1000;
				scan(adapter);
			}
		}
	};

	/** What the phone advertises now: its manufacturer data C0 FF type payload, or null. */
	private static byte[] advert(BluetoothAdapter adapter) {
		org.robolectric.shadows.ShadowBluetoothLeAdvertiser s = shadowOf(adapter.getBluetoothLeAdvertiser());
		AdvertiseData data = s.getLastAdvertisingData();
		return s.getAdvertisementRequestCount() == 0 || data == null ? null : data.getManufacturerSpecificData().get(0);
	}

	private void join(Light l, int home, String pwd) {
		int vaddr = 0;
		for (Light o : lights)
			if (o.home != null && o.home == home)
				vaddr = Math.max(vaddr, o.vaddr);
		l.home = home;
		l.pwd = pwd;
		l.vaddr = vaddr + 1;
		l.group = 0;
		l.scenes.clear();
	}

	private void leave(Light l) {
		l.home = null;
		l.pwd = null;
		l.vaddr = 0;
		l.group = 0;
		l.scenes.clear();
	}

	private static ShadowBluetoothGattServer server() {
		return Shadow.extract(ShadowMeshGattServer.open);
	}

	private void connect(BluetoothAdapter adapter, Light l) {
		proxy = adapter.getRemoteDevice(l.mac);
		proxyLight = l;
		BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
		if (!manager.getConnectedDevices(BluetoothProfile.GATT).contains(proxy))
			shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, proxy);
		server().notifyConnection(proxy);
		challenge = le((int) SystemClock.uptimeMillis());
		write(cat(new byte[]{1, 0}, challenge));
	}

	/** The light ends its proxy connection. */
	private void drop() {
		BluetoothDevice d = proxy;
		proxy = null;
		proxyLight = null;
		server().notifyDisconnection(d);
	}

	static void disconnected(BluetoothDevice device) {
		if (current != null && device.equals(current.proxy)) {
			current.proxy = null;
			current.proxyLight = null;
		}
	}

	static void serverClosed() {
		if (current != null) {
			current.proxy = null;
			current.proxyLight = null;
		}
	}

	/** The proxy writes a frame to ffd1, 20 ms after the one before. */
	private void write(final byte[] frame) {
		final BluetoothDevice dev = proxy;
		nextWrite = Math.max(SystemClock.uptimeMillis(), nextWrite) + 20;
		handler.postAtTime(new Runnable() {
			public void run() {
				if (dev.equals(proxy) && ShadowMeshGattServer.open != null) {
					BluetoothGattCharacteristic c = ShadowMeshGattServer.open.getService(SERVICE).getCharacteristic(LIGHT_TO_PHONE);
					server().notifyOnCharacteristicWriteRequest(dev, ++requests, c, false, true, 0, frame);
				}
			}
		}, nextWrite);
	}

	/** A frame the app notified on ffd2 to a connected light. */
	static void received(BluetoothDevice device, byte[] f) {
		if (current != null && current.proxy != null && device.equals(current.proxy))
			current.handle(f);
	}

	private void handle(byte[] f) {
		if (f.length == 10 && f[0] == 2 && f[1] == 0 && Arrays.equals(Arrays.copyOfRange(f, 2, 6), challenge)) {
			if (!Arrays.equals(Arrays.copyOfRange(f, 6, 10), proxyLight.pwd.getBytes(StandardCharsets.US_ASCII))) {
				refusedUntil = SystemClock.uptimeMillis() + 10000; // tries again later
				drop();
				return;
			}
			phone = le(0x7F00 + ++phones);
			int n = network(proxyLight.home).size();
			write(new byte[]{1, 1});
			write(cat(new byte[]{1, 0x0A}, phone));
			write(new byte[]{1, 2, 0, 0, 0, 0, 0, 0, (byte) n, (byte) (n >> 8)});
		} else if (f.length >= 6 && f[0] == 3 && phone != null) {
			mesh(f);
		}
	}

	/** 03 dst[4] ch ...: ping FE, remove 11, PWM A2 (no own vaddr), else own[4] and a utils.BleUtil command. */
	private void mesh(byte[] f) {
		byte[] dst = Arrays.copyOfRange(f, 1, 5);
		int ch = f[5] & 0xFF;
		boolean all = Arrays.equals(dst, new byte[]{-1, -1, -1, -1});
		List<Light> to = new ArrayList<>();
		for (Light l : network(proxyLight.home))
			if (all || Arrays.equals(dst, le(l.vaddr)))
				to.add(l);
		if (ch == 0xFE) {
			for (Light l : to)
				write(cat(new byte[]{3}, phone, new byte[]{-1}, mac(l), le(l.vaddr),
						new byte[]{(byte) l.pid, (byte) (l.pid >> 8), (byte) l.major, (byte) l.minor}));
		} else if (ch == 0x11 && f.length >= 15) {
			if (!Arrays.equals(Arrays.copyOfRange(f, 11, 15), proxyLight.pwd.getBytes(StandardCharsets.US_ASCII)))
				return;
			Light p = proxyLight;
			for (Light l : to)
				leave(l);
			if (to.contains(p))
				drop();
		} else if (ch == 0xA2 && f.length >= 9) {
			for (Light l : to)
				if (f[6] == 100)
					l.current = f[7] & 0xFF;
		} else if (f.length >= 11) {
			byte[] d = Arrays.copyOfRange(f, 10, f.length);
			for (Light l : to)
				command(l, ch, d);
		}
	}

	/** The light commands of utils.BleUtil: opcode, then its arguments. */
	private void command(Light l, int ch, byte[] d) {
		int op = d[0] & 0xFF;
		int a = d.length > 1 ? d[1] : 0;
		if (op == 0x70 && d.length >= 3) {
			set(l, d[1], d[2]);
		} else if (op == 0x72 && d.length >= 4) {
			if (l.group == a)
				set(l, d[2], d[3]);
		} else if (op == 0xD5 && d.length >= 2) {
			l.group = a;
		} else if (op == 0xD6 && d.length >= 2) {
			if (l.group == a)
				l.group = 0;
		} else if (op == 0xD7) {
			answer(l, ch, 0xD7, 0, 0, 0, 0, 0, 0, 0, l.group);
		} else if (op == 0xE1 && d.length >= 2) {
			l.scenes.put(a & 0xFF, new int[]{l.on ? l.x : 50, l.on ? l.y : 50});
		} else if (op == 0xE2 && d.length >= 2) {
			l.scenes.remove(a & 0xFF);
		} else if (op == 0xE3 && d.length >= 2) {
			int[] s = l.scenes.get(a & 0xFF);
			if (s != null)
				set(l, s[0], s[1]);
		} else if (op == 0x71) {
			answer(l, ch, 0x71, l.on ? l.x : 50, l.on ? l.y : 50);
		} else if (op == 0x77 && l.moving) {
			answer(l, ch, 0x77, l.h, l.h >> 8, l.v);
		} else if (op == 0x76 && l.moving && d.length >= 2) {
			l.angleScenes.put(a & 0xFF, new int[]{l.h, l.v});
		}
	}

	/** 50,50 switches off and 55,55 on again with the colour kept; other values set the colour and switch on. */
	private static void set(Light l, int x, int y) {
		if (x == 50 && y == 50) {
			l.on = false;
		} else if (x == 55 && y == 55) {
			l.on = true;
		} else {
			l.on = true;
			l.x = x;
			l.y = y;
		}
	}

	/** 03 phone[4] ch src[4] opcode fields, on the channel the command came on. */
	private void answer(Light l, int ch, int... fields) {
		byte[] b = new byte[fields.length];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) fields[i];
		write(cat(new byte[]{3}, phone, new byte[]{(byte) ch}, le(l.vaddr), b));
	}

	/** Scan results for every light in range: its network's home id, or the mark of a light in no network; and the other phone's share. */
	private void scan(BluetoothAdapter adapter) {
		List<ScanCallback> callbacks = new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
		List<BluetoothAdapter.LeScanCallback> legacy = new ArrayList<>(shadowOf(adapter).getLeScanCallbacks());
		if (sharedHome != null) // C0 FF 0C F0 FA, home id, password, 01
			seen(adapter, callbacks, adapter.getRemoteDevice(PHONE), -50, cat(new byte[]{2, 1, 6, 17, -1, 0, 0, (byte) 0xC0, -1, 0x0C,
					(byte) 0xF0, (byte) 0xFA}, le(sharedHome), sharedPwd.getBytes(StandardCharsets.US_ASCII), new byte[]{1}));
		for (Light l : lights) {
			if (!l.inRange)
				continue;
			byte[] raw = l.home != null
					? cat(new byte[]{2, 1, 6, 10, -1, 0, 0, (byte) 0xC0, -1, (byte) 0x82}, le(l.home))
					: cat(new byte[]{2, 1, 6, 16, -1, -1, -1, (byte) 0xC0, -1, 9}, mac(l),
							new byte[]{(byte) l.pid, (byte) (l.pid >> 8), (byte) l.major, (byte) l.minor});
			BluetoothDevice device = adapter.getRemoteDevice(l.mac);
			seen(adapter, callbacks, device, l.rssi, raw);
			// To a legacy scan a light in a network gives its update-ready mark, FF FF C0 FF 0E at 11, and its home id.
			byte[] legacyRaw = l.home == null ? raw : cat(new byte[]{2, 1, 6, 14, -1, 0, 0, 0, 0, -1, -1, (byte) 0xC0, -1, 14}, le(l.home));
			for (BluetoothAdapter.LeScanCallback cb : legacy)
				if (shadowOf(adapter).getLeScanCallbacks().contains(cb))
					cb.onLeScan(device, l.rssi, legacyRaw);
		}
	}

	/** A scan result to each callback that still scans. */
	private static void seen(BluetoothAdapter adapter, List<ScanCallback> callbacks, BluetoothDevice device, int rssi, byte[] raw) {
		for (ScanCallback cb : callbacks)
			if (shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().contains(cb))
				cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
						new ScanResult(device, ScanRecord.parseFromBytes(raw), rssi, SystemClock.elapsedRealtimeNanos()));
	}

	/** The MAC, lowest byte first, as lights send it. */
	private static byte[] mac(Light l) {
		byte[] b = new byte[6];
		for (int i = 0; i < 6; i++)
			b[5 - i] = (byte) Integer.parseInt(l.mac.substring(i * 3, i * 3 + 2), 16);
		return b;
	}

	private static byte[] le(int v) {
		return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
	}

	private static int le(byte[] b, int at) {
		return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
	}

	private static byte[] cat(byte[]... parts) {
		int n = 0;
		for (byte[] p : parts)
			n += p.length;
		byte[] out = new byte[n];
		n = 0;
		for (byte[] p : parts) {
			System.arraycopy(p, 0, out, n, p.length);
			n += p.length;
		}
		return out;
	}
}
