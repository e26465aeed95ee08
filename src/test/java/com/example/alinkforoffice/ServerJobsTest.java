/*
 * Checks what the app requests of the HTTP server and the gateway that Host provides: update check
 * and APK download, firmware update, places and group moves, timeline timers and cycle upload.
 * Each test starts its own Host through menu, openNetwork or Host.start and keeps it in the host
 * field, which await and awaitToast poll. Replies come from other threads, so await alternates
 * host.advance with real sleeps until a condition holds. Steps without network traffic only
 * advance Host by a fixed amount. Assertions read the records kept by host.server and host.gateway
 * and the app's SpUtil values.
 */
package com.example.alinkforoffice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.alinkforoffice.ui.Constant_String;
import com.example.alinkforoffice.utils.SpUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Host;
import standin.HostRunner;
import standin.ShadowMeshGattServer;

/** What the app asks of the vendor server and the gateway. */
@RunWith(HostRunner.class)
@Config(shadows = ShadowMeshGattServer.class, qualifiers = Host.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerJobsTest {
	/**
	 * Set by each test before any helper that reads it; await dereferences it on every round.
	 */
	private Host host;

	/** Lets Host time pass until the condition holds, for at most 5 s of real time (HTTP and TCP replies). */
	private boolean await(Callable<Boolean> done) throws Exception {
		// Each round also moves Host by 100, so a full wait covers 25000 of Host time. The
		// condition is checked after each advance, and false on timeout lets callers fail through
		// assertTrue.
		for (int i = 0; i < 250; i++, Thread.sleep(20)) { // up to 5 s, for the stand-in servers' replies
			host.advance(100);
			if (done.call())
				return true;
		}
		return false;
	}

	private boolean awaitToast(int text) throws Exception {
		// Only the latest toast is compared, so a matching toast left from an earlier step
		// satisfies this at once; hence the reset before the second place.
		return await(() -> host.app.getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** From the start, the side menu of MeshActivity on the given tab. */
	private View menu(int tab) {
		host = Host.start();
		host.advance(15000);
		host.top().findViewById(R.id.iv_menu).performClick();
		// The popup is reached through MeshActivity's private myInfoMenu field; SideMenuTest gets
		// the same popup from the application shadow instead.
		View menu = ((PopupWindow) ReflectionHelpers.getField(host.top(), "myInfoMenu")).getContentView();
		// Clicking a tab switches the popup's panel, and the returned view gives access to that
		// tab's buttons.
		menu.findViewById(tab).performClick();
		return menu;
	}

	/** From the start, network 1122 (its password 3344 stored) opened on the control screen, its lights connected. */
	private void openNetwork() {
		host = NetworkListTest.open("1122");
		host.advance(15000);
		// The activity is checked by simple name rather than with instanceof.
		assertEquals("NewControlActivity", host.top().getClass().getSimpleName());
	}

	@Test
	public void updateCheckDownloadsTheNewerVersion() throws Exception {
		menu(R.id.my_update).findViewById(R.id.update_view_soft_button).performClick();
		assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File apk = new File(Constant_String.DOWNLOAD_PATH, "Alink.apk");
		// Waiting until the file length equals the served APK's length keeps the byte comparison
		// from reading a partly written file.
		assertTrue(await(() -> apk.length() == host.server.apk().length));
		assertArrayEquals(host.server.apk(), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void updateCheckShowsTheVersionOrTheFailure() throws Exception {
		View menu = menu(R.id.my_update);
		// With the server's version set to 1, the toast must be main_activity17 followed by "1.0".
		// After the server stops, the same button must give main_activity18, and no alert dialog
		// may have appeared at all.
		host.server.setVersion(1);
		menu.findViewById(R.id.update_view_soft_button).performClick();
		assertTrue(await(() -> (host.app.getString(R.string.main_activity17) + "1.0").equals(ShadowToast.getTextOfLatestToast())));
		host.server.stop();
		menu.findViewById(R.id.update_view_soft_button).performClick();
		assertTrue(awaitToast(R.string.main_activity18));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The lights found by the legacy scan are listed; UpdateActivity updates one of the current network, and the list shows it. */
	@Test
	public void firmwareUpdateMarksTheLightUpdated() {
		View menu = menu(R.id.my_update);
		menu.findViewById(R.id.update_view_hard).performClick();
		host.advance(3000);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.ota_list);
		List<String> macs = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			macs.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.light_mac)).getText().toString());
		// The row is found by MAC, and getView with a null convertView builds a fresh row each
		// time, so later checks read the adapter's current data.
		int row = macs.indexOf("00:95:69:00:11:02");
		assertEquals("", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.light_version)).getText().toString());
		list.getAdapter().getView(row, null, list).findViewById(R.id.light_item).performClick();
		host.advance(500);
		assertEquals("UpdateActivity", host.top().getClass().getSimpleName());
		host.top().findViewById(R.id.update_start).performClick();
		host.advance(8000);
		assertEquals("MeshActivity", host.top().getClass().getSimpleName());
		// After UpdateActivity finishes and MeshActivity is back on top, the updated MAC must be
		// the only entry under "UPDATE_DECEIVES", and its row must show is_updated.
		assertEquals(Arrays.asList("00:95:69:00:11:02"), SpUtil.getList(host.app, "UPDATE_DECEIVES"));
		assertEquals(host.app.getString(R.string.is_updated), ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.light_version)).getText().toString());
	}

	/** Names a new place with the adjust screen's add-place button (the code keeps the place strip hidden). */
	private Dialog addPlace(String name) {
		host.advance(2100);
		host.top().findViewById(R.id.add_place_back).performClick();
		// The naming dialog is taken as the latest dialog, and it is returned so callers can check
		// that it stayed open.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.project_edit)).setText(name);
		dialog.findViewById(R.id.button_confirm).performClick();
		return dialog;
	}

	@Test
	public void placesAndGroupMovesAreKeptOnTheServer() throws Exception {
		openNetwork();
		host.top().findViewById(R.id.up_button).performClick();
		addPlace("Office");
		assertTrue(awaitToast(R.string.service_ok3)); // the app has the place and its default group
		// Cleared so that the second awaitToast cannot match the first place's toast.
		ShadowToast.reset();
		addPlace("Lab");
		assertTrue(awaitToast(R.string.service_ok3));
		assertEquals(2, host.server.groups().size());
		JsonObject office = host.server.places().get(0), lab = host.server.places().get(1), labGroup = host.server.groups().get(1);
		assertEquals("Office", office.get("pname").getAsString());
		// The place's meshId is the network id 1122 followed by its password 3344, the same form
		// the "meshId" preference takes in NetworkListTest.
		assertEquals("11223344", office.get("meshId").getAsString());
		// The latest place created, Lab, becomes the current place, so the group list shows Lab's
		// default group first.
		assertEquals(lab.get("pid").getAsInt(), SpUtil.getInt(host.app, "MESH_PLACE_ID", 0));
		assertEquals(lab.get("placeId"), labGroup.get("placeId"));
		// Lab's default group goes to Office: long press, move (a button the code hides), pick Office, confirm.
		RecyclerView groups = host.top().findViewById(R.id.group_recycler);
		groups.getChildAt(0).findViewById(R.id.group_re).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.control_move).performClick();
		host.advance(500);
		Dialog move = ShadowDialog.getLatestDialog();
		((RecyclerView) move.findViewById(R.id.dialog_recycler)).getChildAt(0).findViewById(R.id.place_dialog).performClick();
		move.findViewById(R.id.button_confirm).performClick();
		assertTrue(awaitToast(R.string.service_ok9));
		JsonObject moved = host.server.groups().get(1);
		assertEquals(labGroup.get("gname"), moved.get("gname"));
		// The moved group keeps its name but takes Office's placeId and pid, and Lab's list is
		// left empty.
		assertEquals(office.get("placeId"), moved.get("placeId"));
		assertEquals(office.get("pid"), moved.get("pid"));
		assertEquals(0, groups.getAdapter().getItemCount());
	}

	@Test
	public void placeWithoutNameIsNotSent() {
		openNetwork();
		host.top().findViewById(R.id.up_button).performClick();
		// An empty name must raise edittext_tip2, keep the dialog open and send no place to the
		// server.
		Dialog dialog = addPlace("");
		host.advance(100);
		assertEquals(host.app.getString(R.string.edittext_tip2), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertTrue(host.server.places().isEmpty());
	}

	@Test
	public void timelineTimersAreSentToTheGateway() throws Exception {
		openNetwork();
		// A timeline saved earlier for this network, switched off: one point, scene 3 at 07:30, looping on Mondays.
		SpUtil.putString(host.app, "TIME_LIST", "[{\"meshId\":\"11223344\",\"timeLineListObjList\":[{\"id\":1,\"item_title\":\"Morning\","
				+ "\"item_desc\":\"Loop MON\",\"item_tag\":2,\"dayObj\":{\"mon\":1,\"loop\":1}}],\"timeLinePointBeanList\":[{\"valueList\":"
				+ "[{\"pos_x\":100,\"sence_index\":3,\"hour\":7,\"minute\":30}]}]}]");
		host.top().findViewById(R.id.time_line_re).performClick();
		host.advance(1000);
		((ListView) host.top().findViewById(R.id.home_data_lv)).getChildAt(0).findViewById(R.id.timeline_list_item_set).performClick();
		host.top().findViewById(R.id.time_line_update).performClick();
		// Frames are awaited one count at a time, so each of the four gets its own 5 s wait, and
		// the order is then checked as a whole.
		for (int n = 1; n <= 4; n++) {
			final int sent = n;
			assertTrue(await(() -> host.gateway.frames().size() == sent));
		}
		assertEquals(Arrays.asList(5, 2, 4, 3), host.gateway.frames());
		assertEquals(Integer.valueOf(11223344), host.gateway.meshId());
		assertEquals(1, host.gateway.timers().size());
		JsonObject timer = host.gateway.timers().get(0);
		// The one timer sent carries the scene, hour and minute of the timeline point seeded
		// above.
		assertEquals(Arrays.asList(3, 7, 30), Arrays.asList(timer.get("sence_index").getAsInt(), timer.get("hour").getAsInt(), timer.get("minute").getAsInt()));
		assertTrue(awaitToast(R.string.service_ok17));
	}

	@Test
	public void appliedCycleIsUploaded() throws Exception {
		host = Host.start();
		host.advance(15000);
		// ZwgcTimeHomeActivity is launched by class name under Host.APP.
		host.launch(new Intent().setClassName(host.app, Host.APP + ".zwgc.activity.ZwgcTimeHomeActivity")); // the host's start by name
		host.advance(500);
		host.top().findViewById(R.id.home_nodata_left_bg).performClick();
		Dialog create = ShadowDialog.getLatestDialog();
		((EditText) create.findViewById(R.id.timecreate_edit)).setText("Spring");
		create.findViewById(R.id.button_confirm).performClick();
		host.advance(500);
		// The new cycle "Spring" is saved from the edit screen before returning to the list.
		host.top().findViewById(R.id.editSaveTextView).performClick();
		host.advance(500);
		// Not applied yet: nothing to upload.
		host.top().findViewById(R.id.zwgc_home_update).performClick();
		host.advance(100);
		assertEquals("select one cycle", ShadowToast.getTextOfLatestToast());
		((ListView) host.top().findViewById(R.id.home_data_lv)).getChildAt(0).findViewById(R.id.timeline_list_item_set).performClick();
		host.advance(500);
		host.top().findViewById(R.id.zwgc_home_update).performClick();
		assertTrue(await(() -> host.server.uploads().size() == 1));
		assertEquals("Spring", host.server.uploads().get(0).get("proName").getAsString());
		assertEquals(1, host.server.uploads().get(0).get("itemSet").getAsInt());
	}
}
