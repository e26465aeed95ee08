/*
 * Drives the adjust tab of the control screen on network 1122 through taps, long-presses,
 * swipe-menu items and dialogs. Each test then checks the outcome in three places: the simulated
 * lights under host.lights, the app's database rows read through FileSpUtils under MESH, and the
 * texts and rows on screen. open() sets the shared host field, so every test calls it before any
 * helper. The helpers stack on one another: deskAndWall uses addGroup and pick, and groupAction
 * and swipe open the dialogs that name then fills in. Between steps, host.advance moves the clock
 * so the app's delayed work can run.
 */
package com.example.alinkforoffice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.alinkforoffice.NetworkListTest;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.bean.GroupBean;
import com.example.alinkforoffice.bean.LightInfo;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.ui.dialog.ProjectDialog;
import com.example.alinkforoffice.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Host;
import standin.HostRunner;
import standin.ShadowMeshGattServer;

/** Groups and lights on the control screen's adjust tab, network 1122 (three lights). */
@RunWith(HostRunner.class)
@Config(shadows = ShadowMeshGattServer.class, qualifiers = Host.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupsAndLightsTest {
	/**
	 * MESH is the key under which the database and the SpUtil entries for this network are filed;
	 * L1 to L3 are the MAC texts the light lists show.
	 */
	static final String MESH = "11223344", L1 = "00:95:69:00:11:01", L2 = "00:95:69:00:11:02", L3 = "00:95:69:00:11:03";
	Host host;
	/**
	 * Looked up on each call through host.app, so it works only after open() has set host.
	 */
	final FileSpUtils db() { return FileSpUtils.getInstance(host.app); }

	/** From the start: tap network 1122 (its password is known) and wait until its lights are listed. */
	void open() {
		host = NetworkListTest.open("1122");
		// Twenty-three seconds of host time; every test relies on all three lights being listed
		// once this returns.
		host.advance(23000);
	}

	/**
	 * Searches only the activity now on top; an id that is not in its layout gives null.
	 */
	View view(int id) { return host.top().findViewById(id); }

	/**
	 * Robolectric keeps the last dialog shown even after it is dismissed, so tests check
	 * isShowing() where that matters.
	 */
	Dialog dialog() { return ShadowDialog.getLatestDialog(); }

	/** Types a name into the open name dialog and confirms it. */
	void name(String text) {
		host.advance(2100); // the dialogs take no confirm within 2 s of opening
		((ProjectDialog) dialog()).getProject_edit().setText(text);
		dialog().findViewById(R.id.button_confirm).performClick();
		// An empty or duplicate name leaves the dialog open with a toast, so name() can be called
		// again on the same dialog, as groupNameMistakes does.
		host.advance(500);
	}

	void addGroup(String name) {
		// The first wait lets any earlier dialog finish closing; the second, with name()'s own
		// wait, clears the 2 s guard on the new dialog.
		host.advance(2100);
		view(R.id.add_group_re).performClick();
		host.advance(2100);
		name(name);
	}

	View group(int index) {
		// Tile positions follow database order with group 0 at position 0, so after deskAndWall
		// index 1 is Wall and index 2 is Desk.
		RecyclerView r = (RecyclerView) view(R.id.group_recycler);
		// findViewHolderForAdapterPosition gives null for a tile that is not laid out, which ends
		// in a NullPointerException here.
		return r.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.group_re);
	}

	/** Long-presses a group tile and taps one of ControlDialog's actions. */
	void groupAction(int index, int action) {
		host.advance(2100);
		group(index).performLongClick();
		// The long-press opens the menu dialog whose view id the caller passes as action; the last
		// wait lets the next screen or dialog open.
		host.advance(500);
		dialog().findViewById(action).performClick();
		host.advance(2100);
	}

	List<String> groupNames() {
		List<String> out = new ArrayList<>();
		// Each entry reads as "id:name" in database order, so a test can compare the whole list as
		// one string.
		for (GroupBean g : db().getGroupNameInfo(MESH))
			out.add(g.getGroupid() + ":" + g.getGroupName());
		return out;
	}

	String dbGroupOf(String mac) {
		LightInfo l = dbLight(mac);
		// null means the light has no row at all, as after removal; a light outside any group
		// reads "0".
		return l == null ? null : l.getGroupid();
	}

	/** The light's row in the app's database, or null. */
	LightInfo dbLight(String mac) {
		for (LightInfo l : db().getAllLightInfo(MESH))
			if (l.getMacid().equals(mac))
				return l;
		return null;
	}

	/** The row of a light list showing this MAC, or null. */
	ViewGroup row(int list, String mac) {
		ListView l = (ListView) view(list);
		// Only laid-out children are searched, so a row scrolled out of view also gives null.
		for (int i = 0; i < l.getChildCount(); i++)
			if (mac.equals(((TextView) l.getChildAt(i).findViewById(R.id.light_mac)).getText().toString()))
				return (ViewGroup) l.getChildAt(i);
		return null;
	}

	/** Taps item (0 first) of a light row's swipe menu: remove, current, rename. */
	void swipe(int list, String mac, int item) {
		((ViewGroup) row(list, mac).getChildAt(1)).getChildAt(item).performClick();
		// Child 1 of the row is its menu, because SwipeMenuListView puts the adapter's view at
		// index 0 and the menu after it. The item is clicked directly, with no drag, and an
		// unknown MAC throws here, since row() then returns null.
		host.advance(500);
	}

	/** Wall (id 1) empty and Desk (id 2) with lights 1 and 2: made through the add-group button and the add-lights picker. */
	void deskAndWall() {
		// Creating Wall first gives it id 1 and Desk id 2; the lights picked next land in Desk, as
		// addLightsToGroup checks.
		addGroup("Wall");
		addGroup("Desk");
		view(R.id.light_add).performClick();
		pick(L1, L2);
	}

	/** Ticks these lights in the open add-lights picker and confirms. */
	void pick(String... macs) {
		host.advance(500);
		ListView picker = (ListView) view(R.id.add_light_recycler);
		// Picker rows are matched by the MAC in tv_grouping_lignt. Clicking a checkbox toggles it,
		// so a light that is already ticked would be unticked.
		for (int i = 0; i < picker.getChildCount(); i++)
			if (Arrays.asList(macs).contains(((TextView) picker.getChildAt(i).findViewById(R.id.tv_grouping_lignt)).getText().toString()))
				picker.getChildAt(i).findViewById(R.id.cb_grouping).performClick();
		// The same two-second wait as for the dialogs, then the confirm tap and time for the
		// lights to be regrouped.
		host.advance(2100);
		view(R.id.addlight_bt_sure).performClick();
		host.advance(2100);
	}

	@Test
	public void createGroup() {
		open();
		addGroup("Desk");
		addGroup("Wall");
		// Ids follow creation order after the built-in group 0.
		assertEquals("[0:未分组, 1:Desk, 2:Wall]", groupNames().toString());
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.contains("Desk") && texts.contains("Wall"));
	}

	@Test
	public void addLightsToGroup() {
		open();
		deskAndWall();
		// The lights report int group ids, while the database stores them as strings.
		assertEquals(2, host.lights.light(L1).group());
		assertEquals(2, host.lights.light(L2).group());
		assertEquals(0, host.lights.light(L3).group());
		assertEquals("2", dbGroupOf(L1));
		assertEquals("0", dbGroupOf(L3));
		// light_list_view shows the grouped lights; the ungrouped ones appear in
		// unlight_list_view.
		assertTrue(row(R.id.light_list_view, L1) != null && row(R.id.light_list_view, L2) != null);
		// a group with lights takes more through its long-press menu
		groupAction(2, R.id.control_add);
		pick(L3);
		assertEquals(2, host.lights.light(L3).group());
		assertEquals("2", dbGroupOf(L3));
		List<String> texts = host.texts();
		// The text on screen right after the group's name is its light count, "3/3" once all three
		// lights are in Desk.
		assertEquals("3/3", texts.get(texts.indexOf("Desk") + 1));
		assertTrue(row(R.id.light_list_view, L3) != null);
		// ticking a light switches it off to show which it is, and the list keeps that state
		assertFalse(host.lights.light(L1).isOn());
		// Read with "" as the default, so a missing key fails as an empty string.
		assertEquals("50", SpUtil.getString(host.app, MESH + "xoff" + L1, ""));
	}

	@Test
	public void renameGroup() {
		open();
		deskAndWall();
		groupAction(1, R.id.control_rename);
		// Renaming keeps the id: Wall's id 1 now reads Office.
		name("Office");
		assertEquals("[0:未分组, 1:Office, 2:Desk]", groupNames().toString());
		assertTrue(host.texts().contains("Office"));
	}

	@Test
	public void deleteGroup() {
		open();
		deskAndWall();
		groupAction(2, R.id.control_delete);
		// Deleting asks for a second confirmation; the three seconds let the app move Desk's
		// lights back to group 0.
		dialog().findViewById(R.id.button_confirm).performClick();
		host.advance(3000);
		assertEquals("[0:未分组, 1:Wall]", groupNames().toString());
		assertEquals(0, host.lights.light(L1).group());
		assertEquals("0", dbGroupOf(L1));
		assertFalse(host.texts().contains("Desk"));
		assertTrue(row(R.id.unlight_list_view, L1) != null);
	}

	@Test
	public void moveLightToAnotherGroup() {
		open();
		deskAndWall();
		row(R.id.light_list_view, L1).findViewById(R.id.light_selector).performClick();
		host.advance(500);
		// Tapping the selector opens a popup window; Robolectric hands back the last one shown.
		ListView pop = org.robolectric.Shadows.shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
		// Position 1 in the popup sends L1 to Wall, id 1, which takes it out of Desk's list.
		pop.performItemClick(pop.getChildAt(1), 1, 1);
		host.advance(3000);
		assertEquals(1, host.lights.light(L1).group());
		assertEquals("1", dbGroupOf(L1));
		assertNull(row(R.id.light_list_view, L1));
	}

	@Test
	public void takeLightOutOfGroup() {
		open();
		deskAndWall();
		// Item 0 on a grouped row takes the light out of its group rather than out of the network.
		swipe(R.id.light_list_view, L1, 0);
		host.advance(3000);
		assertEquals(0, host.lights.light(L1).group());
		assertEquals("0", dbGroupOf(L1));
		assertNull(row(R.id.light_list_view, L1));
	}

	@Test
	public void removeLightFromNetwork() {
		open();
		swipe(R.id.unlight_list_view, L3, 0);
		// Removing a light from the network takes far longer; afterwards the simulated light has
		// no home and the database has no row for it.
		host.advance(30000);
		assertNull(host.lights.light(L3).home);
		assertNull(dbGroupOf(L3));
		assertNull(row(R.id.unlight_list_view, L3));
	}

	@Test
	public void renameLight() {
		open();
		// Item 2 opens the rename dialog, which name() fills in.
		swipe(R.id.unlight_list_view, L2, 2);
		name("Lamp");
		assertEquals("Lamp", dbLight(L2).getLightName());
		assertTrue(host.texts().contains("Lamp"));
	}

	@Test
	public void setDriveCurrent() {
		open();
		swipe(R.id.unlight_list_view, L2, 1);
		Dialog d = dialog();
		((TextView) d.findViewById(R.id.change_num_num)).setText("60");
		((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		host.advance(3000);
		assertEquals(60, host.lights.light(L2).current);
		// L1 is checked too, to show that the change reaches only the chosen light.
		assertEquals(100, host.lights.light(L1).current);
	}

	@Test
	public void groupNameMistakes() {
		open();
		addGroup("Desk");
		// The empty name is refused, and the same open dialog then gets "Desk" (refused as a
		// duplicate) and "Wall" (accepted as id 2).
		addGroup("");
		assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());
		name("Desk");
		assertEquals("This group name already exists", ShadowToast.getTextOfLatestToast());
		name("Wall");
		// A rename of Desk to Wall is refused, so the dialog stays open and the database is
		// unchanged.
		groupAction(1, R.id.control_rename);
		name("Wall");
		assertEquals("This group name already exists", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().isShowing());
		assertEquals("[0:未分组, 1:Desk, 2:Wall]", groupNames().toString());
	}

	@Test
	public void lightMistakes() {
		open();
		swipe(R.id.unlight_list_view, L2, 2);
		name("");
		assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().isShowing());
		dialog().findViewById(R.id.button_cancel).performClick();
		swipe(R.id.unlight_list_view, L2, 1);
		((TextView) dialog().findViewById(R.id.change_num_num)).setText("150");
		((android.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		host.advance(3000);
		// A current of 150 is refused, so L2 keeps its earlier 100.
		assertEquals(100, host.lights.light(L2).current);
		assertFalse(dbLight(L2).getLightName().isEmpty());
	}
}
