/*
 * Drives MeshActivity's network grid under Robolectric: each test starts a Host, lets it settle,
 * then taps tiles and fills in the dialogs they open. Each test then checks toasts, the names and
 * passwords FileSpUtils keeps, the screen reached and the last BLE advertisement. The helpers
 * build on each other: tile finds a position through the labels tiles reads, dialog waits for the
 * dialog a tap brings up, and create, login and rename each combine these into one user action.
 * Time moves only through host.advance and main-looper idling, so most steps advance Host before
 * the next read of the screen.
 */
package com.example.alinkforoffice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.meshlib.BleUtil;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.ui.activity.NewControlActivity;
import com.example.alinkforoffice.ui.dialog.CreateNetDialog;
import com.example.alinkforoffice.ui.dialog.ProjectDialog;
import com.example.alinkforoffice.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import standin.Host;
import standin.HostRunner;
import standin.MeshLights;
import standin.ShadowMeshGattServer;

/** Create, log in to, rename, switch, delete and share networks on MeshActivity's list. */
@RunWith(HostRunner.class)
@Config(shadows = ShadowMeshGattServer.class, qualifiers = Host.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkListTest {

	/**
	 * Host.start followed by a long advance gives every test the same settled MeshActivity;
	 * SideMenuTest imports this and ServerJobsTest reaches it through open.
	 */
	static Host start() {
		Host host = Host.start();
		host.advance(15000);
		return host;
	}

	/** From the start, the network with this name opened from the list. */
	public static Host open(String network) {
		Host host = start();
		tile(host, network, false);
		return host;
	}

	/**
	 * Advancing first lets a pending grid change, such as a rename or delete, lay out before the
	 * labels are read. Only attached child views are read, in screen order, and the add tile
	 * (main_activity38) comes last, as the tests' expected lists show.
	 */
	static List<String> tiles(Host host) {
		host.advance(100);
		GridView grid = host.top().findViewById(R.id.gv_mesh);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++)
			out.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_mesh_name)).getText().toString());
		return out;
	}

	/**
	 * The name must be one of the current grid labels, because its index in tiles doubles as the
	 * adapter position.
	 */
	public static void tile(Host host, String name, boolean longPress) {
		GridView grid = host.top().findViewById(R.id.gv_mesh);
		int i = tiles(host).indexOf(name);
		if (longPress)
			grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(i), i, 0);
		else
			grid.performItemClick(grid.getChildAt(i), i, 0);
		host.advance(100);
	}

	/** Taps, then waits (at most 2 s) for the new dialog: MeshActivity opens most by a message from a thread it starts. */
	static <T extends Dialog> T dialog(Class<T> type, Runnable tap) {
		// Keeping the dialog shown before the tap lets the loop tell a newly opened dialog from
		// one already open.
		Dialog before = ShadowDialog.getLatestDialog();
		tap.run();
		// The loop waits while the latest dialog is unchanged or of the wrong type, giving up to
		// 2000 rounds of one main-looper idle plus a 1 ms park. Idling is what delivers the
		// message that opens the dialog.
		for (int i = 0; i < 2000 && (ShadowDialog.getLatestDialog() == before || !type.isInstance(ShadowDialog.getLatestDialog())); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(1000000);
		}
		// On timeout this returns whatever dialog is latest, and type.cast throws
		// ClassCastException if that one is not a T.
		return type.cast(ShadowDialog.getLatestDialog());
	}

	/**
	 * The view is looked up when the Runnable runs, on whatever activity is then on top, not when
	 * it is built.
	 */
	static Runnable click(Host host, int id) {
		return () -> host.top().findViewById(id).performClick();
	}

	/**
	 * The long press shows the tile buttons on MeshActivity itself, and the name button opens a
	 * ProjectDialog whose first field takes the new name. Nothing is advanced after confirming;
	 * the next tiles call does that.
	 */
	static void rename(Host host, String from, String to) {
		tile(host, from, true);
		ProjectDialog d = dialog(ProjectDialog.class, click(host, R.id.bt_meshset_name));
		d.getProject_edit().setText(to);
		d.findViewById(R.id.button_confirm).performClick();
	}

	private static void create(Host host, String name, String password, String confirm) {
		// The create dialog comes from the add tile, whose label is main_activity38.
		CreateNetDialog d = dialog(CreateNetDialog.class, () -> tile(host, host.app.getString(R.string.main_activity38), false));
		((EditText) d.findViewById(R.id.net_create_name)).setText(name);
		((EditText) d.findViewById(R.id.net_create_password)).setText(password);
		((EditText) d.findViewById(R.id.net_create_confirm)).setText(confirm);
		d.findViewById(R.id.net_create_button_confirm).performClick();
		host.advance(100);
	}

	/**
	 * A short press on a network without a usable stored password opens a ProjectDialog with a
	 * password field and a repeat field.
	 */
	private static void login(Host host, String network, String password, String repeat) {
		ProjectDialog d = dialog(ProjectDialog.class, () -> tile(host, network, false));
		d.getProject_edit().setText(password);
		d.getProject_edit2().setText(repeat);
		d.findViewById(R.id.button_confirm).performClick();
		host.advance(100);
	}

	/**
	 * Reads Robolectric's shadow of the default adapter's LE advertiser. It returns null while the
	 * shadow counts no advertisement request, otherwise the manufacturer-specific data stored
	 * under key 0 of the last advertising data.
	 */
	private static byte[] advert() {
		ShadowBluetoothLeAdvertiser a = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser());
		return a.getAdvertisementRequestCount() == 0 ? null : a.getLastAdvertisingData().getManufacturerSpecificData().get(0);
	}

	@Test
	public void createOpensTheNewNetworkAndJoinsIt() {
		Host host = start();
		create(host, "Office", "1234", "1234");
		host.advance(3000);

		// The network id is looked up by name, then its stored password is checked. The "meshId"
		// preference must hold that id followed by the password.
		FileSpUtils db = FileSpUtils.getInstance(host.app);
		String id = db.getMeshID("Office");
		assertEquals("1234", db.getMeshPassword(id));
		assertEquals(id + "1234", SpUtil.getString(host.app, "meshId", null));
		assertTrue(host.top() instanceof NewControlActivity);
		assertTrue(host.texts().contains("Office"));
		byte[] adv = advert(); // the phone advertises the join (05) of its new home id
		assertEquals(5, adv[2]);
		// Bytes 3 to 6 of the advertisement, decoded by BleUtil.byte2int, must give the new
		// network's id.
		assertEquals(id, String.valueOf(BleUtil.byte2int(Arrays.copyOfRange(adv, 3, 7))));
	}

	@Test
	public void mistakesAreRefused() {
		Host host = start();
		// Each create row goes with the toast at the same index: empty confirm, three-digit
		// password, mismatched confirm, and a name taken by the existing network 1122.
		String[][] creates = {{"Office", "1234", ""}, {"Office", "123", "123"}, {"Office", "1234", "4321"}, {"1122", "1234", "1234"}};
		int[] toasts = {R.string.main_activity13, R.string.main_activity12, R.string.main_activity11, R.string.main_activity7};
		for (int i = 0; i < creates.length; i++) {
			create(host, creates[i][0], creates[i][1], creates[i][2]);
			assertEquals(host.app.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
		}
		// Logins to 5678 are then refused for a three-digit password and for mismatched entries,
		// and a rename to the taken name 1122 is refused too.
		login(host, "5678", "876", "876");
		assertEquals(host.app.getString(R.string.main_activity12), ShadowToast.getTextOfLatestToast());
		login(host, "5678", "8765", "8766");
		assertEquals(host.app.getString(R.string.main_activity15), ShadowToast.getTextOfLatestToast());
		rename(host, "5678", "1122");
		assertEquals(host.app.getString(R.string.main_activity25), ShadowToast.getTextOfLatestToast());

		// None of the refused actions leaves MeshActivity or changes stored data; 5678's password
		// stays "0".
		assertTrue(host.top() instanceof MeshActivity);
		assertEquals(Arrays.asList("1122", "5678"), FileSpUtils.getInstance(host.app).getMeshListName());
		assertEquals("0", FileSpUtils.getInstance(host.app).getMeshPassword("5678"));
	}

	@Test
	public void loginConnectsAndListsTheNetworksLights() {
		Host host = start();
		login(host, "5678", "8765", "8765");
		// The long advance gives the app time to connect before the mesh connection flag and the
		// listed lights are checked.
		host.advance(10000);

		assertEquals("8765", FileSpUtils.getInstance(host.app).getMeshPassword("5678"));
		assertTrue(host.top() instanceof NewControlActivity);
		assertTrue(MeshService.connection_st);
		List<String> texts = host.texts();
		for (MeshLights.Light l : host.lights.lights)
			assertEquals(l.mac + " in " + texts, l.home != null && l.home == 5678, texts.contains(l.mac));
	}

	@Test
	public void renameSwitchToIdsAndDelete() {
		Host host = start();
		String add = host.app.getString(R.string.main_activity38);
		rename(host, "5678", "Lobby");
		assertEquals(Arrays.asList("1122", "Lobby", add), tiles(host));
		// iv_name_switch relabels tiles by id, so the renamed Lobby shows as 5678 again.
		host.top().findViewById(R.id.iv_name_switch).performClick();
		assertEquals(Arrays.asList("1122", "5678", add), tiles(host));

		tile(host, "5678", true);
		// Delete is confirmed in a ProjectDialog; both the grid and the stored name list then drop
		// 5678.
		dialog(ProjectDialog.class, click(host, R.id.bt_meshset_delete)).findViewById(R.id.button_confirm).performClick();
		assertEquals(Arrays.asList("1122", add), tiles(host));
		assertEquals(Arrays.asList("1122"), FileSpUtils.getInstance(host.app).getMeshListName());
		tile(host, "1122", true); // the network every light starts in can't be deleted
		assertEquals(View.GONE, host.top().findViewById(R.id.bt_meshset_delete).getVisibility());
	}

	@Test
	public void loginByIdAfterRename() {
		Host host = start();
		rename(host, "5678", "Lobby");
		host.top().findViewById(R.id.iv_name_switch).performClick();
		// After switching to ids the tile labelled 5678 is the renamed network. Logging in through
		// it stores the password under that id, while the "mesh" preference keeps the name Lobby.
		login(host, "5678", "8765", "8765");

		assertEquals("8765", FileSpUtils.getInstance(host.app).getMeshPassword("5678"));
		assertEquals("Lobby", SpUtil.getString(host.app, "mesh", null));
		assertTrue(host.top() instanceof NewControlActivity);
	}

	@Test
	public void shareAdvertisesIdAndPassword() {
		Host host = start();
		tile(host, "1122", true);
		// Sharing 1122 goes through its long-press rev button and a confirm dialog. The whole
		// advertised byte array is then compared with the expected bytes.
		dialog(ProjectDialog.class, click(host, R.id.bt_meshset_rev)).findViewById(R.id.button_confirm).performClick();

		assertArrayEquals(new byte[]{(byte) 0xC0, -1, 0x0C, (byte) 0xF0, (byte) 0xFA, 0x62, 0x04, 0, 0, '3', '3', '4', '4', 1}, advert());
		host.advance(50000);
		assertNull(advert()); // stopped by itself after 50 s
	}
}
