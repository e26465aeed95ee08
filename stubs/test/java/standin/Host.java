// Stands in for Android itself under Robolectric: what the system does for the app and no more.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Host {
	/** The screen the start and the tests run on: a landscape tablet, as the app's 1920 layout scale expects. */
	public static final String QUALIFIERS = "w1280dp-h800dp-land";
	public static final String APP = "com.example.alinkforoffice";

	public final Application app = RuntimeEnvironment.getApplication();
	public final MeshLights lights;
	public final VendorServer server = new VendorServer();
	public final Gateway gateway = new Gateway();
	private static Host current;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
	private int startId;
	/** The phone's clock, less the uptime: -1 until its host starts (HostRunner sets it for each test), the clock being the real one till then. */
	private static long boot = -1;
	private long minute;

	public Host() {
		resetStatics();
		// The vendor HTTP server and the TCP gateway stand-ins, on 127.0.0.1; the settings point the app at them.
		try {
			if (current != null) {
				current.server.stop();
				current.gateway.stop();
			}
			current = this;
			server.start();
			gateway.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		com.example.alinkforoffice.ui.Constant_Url.ALINK_URL_HEAD = server.urlHead();
		System.setProperty("zwgc.upload.url", server.uploadUrl());
		com.example.alinkforoffice.hilink.HilinkTcpClient.PORT = gateway.port();
		// The phone's clock goes on from the real one, as the host lets time pass.
		boot = System.currentTimeMillis() - SystemClock.uptimeMillis();
		minute = now() / 60000;

		// The phone as its user has it: permissions granted, Bluetooth on, Wi-Fi with its DHCP server here.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.serverAddress = 0x0100007F; // 127.0.0.1, first octet in the lowest byte
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		lights = new MeshLights();
	}

	/** Starts the app's launcher activity, as the host does when its user opens the app. */
	public static Host start() {
		Host host = new Host();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(APP);
		ResolveInfo ri = host.app.getPackageManager().resolveActivity(intent, 0);
		host.launch(intent.setComponent(new ComponentName(APP, ri.activityInfo.name)));
		return host;
	}

	public Activity top() {
		if (stack.isEmpty())
			throw new IllegalStateException("no activity on screen");
		return stack.get(stack.size() - 1).get();
	}

	/** Lets time pass: the main looper runs the code's own delays in 100 ms steps, the host doing its part after each. */
	public void advance(long ms) {
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
			hostStep();
		}
	}

	/** The phone's clock: the real one when the host started, later by the time advance has let pass since. The app reads it (HostRunner). */
	public long now() {
		return phoneMillis();
	}

	static long phoneMillis() {
		return boot < 0 ? System.currentTimeMillis() : boot + SystemClock.uptimeMillis();
	}

	private void hostStep() {
		if (now() / 60000 != minute) { // the minute tick, to the receivers registered in code
			minute = now() / 60000;
			app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		}
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			boolean rtc = a.getType() == AlarmManager.RTC || a.getType() == AlarmManager.RTC_WAKEUP;
			if (a.getTriggerAtMs() <= (rtc ? now() : SystemClock.elapsedRealtime()))
				alarms.fireAlarm(a);
		}
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (bound(intent.getComponent()))
				continue; // recorded by bindService, not a start
			ServiceController<? extends Service> sc = services.get(intent.getComponent());
			if (sc == null)
				services.put(intent.getComponent(), sc = buildService(intent).create());
			sc.withIntent(intent).startCommand(0, ++startId);
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> sc = services.remove(intent.getComponent());
			if (sc != null)
				sc.destroy();
		}
		for (ComponentName c : new ArrayList<>(services.keySet()))
			if (shadowOf(services.get(c).get()).isStoppedBySelf())
				services.remove(c).destroy();
		while ((intent = shadowOf(app).getNextStartedActivity()) != null)
			launch(intent);
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (!stack.get(i).get().isFinishing())
				continue;
			boolean wasTop = i == stack.size() - 1;
			ActivityController<? extends Activity> ac = stack.remove(i);
			if (wasTop)
				ac.pause();
			ac.stop().destroy();
			if (wasTop && !stack.isEmpty())
				stack.get(stack.size() - 1).restart().resume().topActivityResumed(true);
		}
	}

	private boolean bound(ComponentName c) {
		Object shadowInstrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
		Object real = ReflectionHelpers.getField(shadowInstrumentation, "realBoundServices");
		return ((Map<?, ?>) ReflectionHelpers.getField(real, "records")).containsKey(c);
	}

	/** The host's start of an activity: the one on top pauses, the new one comes up, the old one stops. */
	public void launch(Intent intent) {
		if (intent.getComponent() == null) {
			ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
			if (ri == null || !APP.equals(ri.activityInfo.packageName)) {
				System.out.println("host: no activity here for " + intent);
				return;
			}
			intent.setComponent(new ComponentName(APP, ri.activityInfo.name));
		}
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null)
			below.pause();
		stack.add(buildActivity(intent).setup());
		if (below != null)
			below.stop();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> buildActivity(Intent intent) {
		return Robolectric.buildActivity((Class<T>) load(intent), intent);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Service> ServiceController<T> buildService(Intent intent) {
		return Robolectric.buildService((Class<T>) load(intent), intent);
	}

	private static Class<?> load(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The windows of the top screen, lowest first as the window manager stacks them: its activity's window and its
	 * dialogs by type, then in the order they were added, each with its popups (sub-windows) right above it.
	 */
	private List<View> windows() {
		List<View> all = new ArrayList<>(), out = new ArrayList<>();
		for (ViewRootImpl root : WindowManagerGlobal.getInstance().getRootViews(top().getWindow().getAttributes().token))
			if (root.getView() != null && root.getView().getVisibility() == View.VISIBLE)
				all.add(root.getView());
		for (View w : all)
			if (!sub(w))
				out.add(w);
		out.sort(new Comparator<View>() {
			public int compare(View a, View b) {
				return lp(a).type - lp(b).type;
			}
		});
		for (int i = out.size() - 1; i >= 0; i--)
			for (int j = all.size() - 1; j >= 0; j--)
				if (sub(all.get(j)) && lp(all.get(j)).token == out.get(i).getWindowToken())
					out.add(i + 1, all.get(j));
		return out;
	}

	private static WindowManager.LayoutParams lp(View window) {
		return (WindowManager.LayoutParams) window.getLayoutParams();
	}

	private static boolean sub(View window) {
		return lp(window).type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && lp(window).type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
	}

	/** The visible texts of the top screen (a field's hint when it is empty). */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		for (View w : windows())
			collect(w, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.toString().trim().length() > 0)
				out.add(s.toString().trim());
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	public void printScreen() {
		System.out.println("=== " + top().getClass().getSimpleName());
		for (String s : texts())
			System.out.println("  " + s);
	}

	/** Draws the top screen, dialogs dimmed over it as their flags ask, into target/NAME.png. */
	public File screenshot(String name) {
		View decor = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Rect screen = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), at = new Rect();
		for (View w : windows()) {
			WindowManager.LayoutParams lp = lp(w);
			if (w != decor && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
				canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
			// placed as the window manager places it: by its gravity and offsets
			Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.LEFT : lp.gravity, w.getWidth(), w.getHeight(), screen, lp.x, lp.y, at);
			canvas.save();
			canvas.translate(at.left, at.top);
			w.draw(canvas);
			canvas.restore();
		}
		File file = new File(System.getProperty("build.dir", "target"), name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return file;
	}

	/** Statics of the app keep their values from one test to the next in one JVM: set them as a fresh start has them. */
	private static void resetStatics() {
		reset("meshlib.MeshService", "instance", null, "connection_st", false, "startTime", 0L, "own_vAddr", new byte[4],
				"pwd", new byte[4], "reset_state", 0, "reset_flag", false);
		reset("meshlib.MeshGattServer", "mGattServer", null, "mMesh", null, "remote_device", null, "device_num", 0,
				"remote_buffer_size", 0, "local_buffer_size", 100, "send_buffer", new ArrayList<>(), "MeshDevAddrStr", "",
				"MeshBackupDev", new ArrayList<>(), "remote_vaddr", new byte[4], "notify_state", false, "ping_recv_flag", false);
		reset("db.FileSpUtils", "mFileSpUtils", null);
		reset("db.DBAdapter", "mDBAdapter", null, "DBHelper", null, "db", null);
		reset("db.DatabaseHelper", "mDatabaseHelper", null);
		reset("utils.PhoneUtils", "mphoneUtils", null);
		reset("utils.PhoneScreenAdpt", "mPhoneScreenAdpt", null);
		reset("ui.utils.NetRequest", "netRequest", null, "okHttpClient", null, "context", null);
		reset("ui.utils.ParamsUtils", "paramsUtils", null);
		reset("ui.dialog.LoadingDialog", "mDialog", null, "dialog", null, "mcontext", null);
		reset("AlinkApp", "mtoast", null, "IS_BLE_OK", false);
		reset("MeshActivity", "creation_flag", false, "isHandleFlag", false);
		reset("ui.activity.NewControlActivity", "adding_flag", false, "sdk_ble", false, "scencePosition", -1);
		reset("ui.fragment.NewControlFragment", "isAllSelector", true);
		reset("HomeActivity", "place_id", 0, "isPlace", false, "is_saveXY", true, "isHandleFlag", false, "isSaoLight", false,
				"angle_x_num", 180, "angle_y_num", 0, "beam_num", 16, "flag", false, "repingFlag", false, "group_id", 0,
				"group_all", true, "home_flag", true);
		reset("ConfigureActivity", "count", 0, "ISADD", false, "manual_add_group_flag", false, "configure_flag", false,
				"configure_all_flag", false);
		reset("fragments.GroupedFragment", "mposition", 0, "grouped_flag", true, "mgroup_id", (byte) 0, "flag", false);
		reset("fragments.UngroupedFragment", "mList_show_ungroup", new ArrayList<>(), "adv_state", false);
		reset("fragments.AddLightFragment", "mList", new ArrayList<>(), "adapter", null);
		reset("views.BluetoothControlView", "send_to_light", false, "need_sync_x_y", false);
		reset("ui.Constant_String", "creation_flag", false, "JUDGE_POSITION_CLICK", 0, "switchNet", false);
		reset("ui.utils.UpdateData", "isDownNum", false);
		reset("timeline.ApplicationTimelinePresenter", "instance", null);
		reset("timeline.TimeLineRealmPresenter", "instance", null);
		reset("timeline.TimelineDataHandle", "timelineDataHandle", null);
		reset("timeline.AlarmTimerPresenterService", "mInstance", null, "mContext", null, "alarmManager", null, "count", 0);
		reset("timeline.LightTimerService", "current_esp_day_timer_cancel_flag", false);
		reset("Constant", "countNum", 0);
		ReflectionHelpers.setField(com.ypy.eventbus.EventBus.getDefault(), "bus", new de.greenrobot.event.EventBus());
		ShadowMeshGattServer.open = null;
		ShadowMeshGattServer.frames.clear();
		// The Application was made before this reset: give it the fresh screen helper.
		Object phone = ReflectionHelpers.callStaticMethod(load(APP + ".utils.PhoneUtils"), "getInstance",
				ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
		reset("AlinkApp", "phoneUtils", phone);
	}

	private static Class<?> load(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void reset(String cls, Object... fieldsAndValues) {
		Class<?> c = load(APP + "." + cls);
		for (int i = 0; i < fieldsAndValues.length; i += 2)
			ReflectionHelpers.setStaticField(c, (String) fieldsAndValues[i], fieldsAndValues[i + 1]);
	}
}
