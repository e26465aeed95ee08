package com.example.alinkforoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.utils.PhoneUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import standin.Host;
import standin.HostRunner;
import standin.MeshLights;
import standin.ShadowMeshGattServer;

/** The home screen and its settings screen, started by the host by name after network 1122 was opened. */
@RunWith(HostRunner.class)
@Config(shadows = ShadowMeshGattServer.class, qualifiers = Host.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeConfigureTest {

	/** Opens network 1122 from the launcher and comes back, then the host starts HomeActivity. */
	static Host home() {
		return home(Host.start());
	}

	static Host home(Host host) {
		host.advance(15000);
		NetworkListTest.tile(host, "1122", false);
		host.advance(8000);
		host.top().onBackPressed(); // back on the network list, network 1122 chosen
		host.advance(1000);
		host.launch(new Intent().setComponent(new ComponentName(Host.APP, Host.APP + ".HomeActivity")));
		host.advance(4000);
		return host;
	}

	/** A click; work the app hands to a thread of its own is let finish, then the main looper. */
	static void tap(Host host, View v) throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		v.performClick();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t))
				t.join(2000);
		host.advance(500);
	}

	static void tap(Host host, int id) throws InterruptedException {
		tap(host, host.top().findViewById(id));
	}

	static void item(Host host, int list, int position) throws InterruptedException {
		tap(host, ((RecyclerView) host.top().findViewById(list)).findViewHolderForAdapterPosition(position).itemView);
	}

	static void longItem(Host host, int list, int position) throws InterruptedException {
		((RecyclerView) host.top().findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performLongClick();
		host.advance(500);
	}

	static View text(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = text(((ViewGroup) root).getChildAt(i), text);
			if (v != null)
				return v;
		}
		return null;
	}

	/** The swipe menu item of the row that shows this text. */
	static void menu(Host host, int list, String row, int index) throws InterruptedException {
		ListView lv = host.top().findViewById(list);
		for (int i = 0; i < lv.getChildCount(); i++)
			if (text(lv.getChildAt(i), row) != null) {
				ViewGroup r = (ViewGroup) lv.getChildAt(i);
				tap(host, ((ViewGroup) r.getChildAt(r.getChildCount() - 1)).getChildAt(index));
				return;
			}
		throw new AssertionError(row + " not in " + host.texts());
	}

	static void dialog(Host host, int field, String text) throws InterruptedException {
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(field)).setText(text);
		tap(host, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** A touch on the colour picker at the grid point x, y (0..20, 0..19) of its 720 x 520 design scale. */
	static void pick(Host host, int picker, int x, int y) {
		View v = host.top().findViewById(picker);
		PhoneUtils p = PhoneUtils.getInstance(host.app);
		float px = (x + 0.5f) * p.get1920WScale(720) / 20, py = (y + 0.5f) * p.get1920WScale(520) / 20;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
		host.advance(500);
	}

	static void assertLights(List<MeshLights.Light> lights, String expected) {
		StringBuilder s = new StringBuilder();
		for (MeshLights.Light l : lights)
			s.append(l.isOn() ? l.x() + "," + l.y() : "off").append(' ');
		assertEquals(expected, s.toString().trim());
	}

	@Test
	public void homeSwitchesColoursGroupsAndPlaysScenes() throws Exception {
		Host host = home();
		List<MeshLights.Light> l = host.lights.network(1122);
		l.get(0).group = l.get(1).group = 5; // grouped before, on the lights themselves
		l.get(2).group = 7;
		tap(host, R.id.iv_setting); // the settings screen asks the lights for their groups
		host.advance(6000);
		tap(host, R.id.iv_back_conf);
		assertTrue(host.texts().containsAll(Arrays.asList("组5", "组7")));

		item(host, R.id.recyclerView, 0); // group 5 on, then off
		tap(host, R.id.bt_light);
		tap(host, R.id.bt_light);
		assertLights(l, "off off 10,10");
		tap(host, R.id.bt_all_group); // all on, then off
		tap(host, R.id.bt_light);
		assertLights(l, "10,10 10,10 10,10");
		tap(host, R.id.bt_light);
		assertLights(l, "off off off");

		item(host, R.id.recyclerView, 1); // group 7 takes the picked colour
		pick(host, R.id.BluetoothhomeControlView, 3, 8);
		assertLights(l, "off off 3,8");
		tap(host, R.id.bt_all_group);
		pick(host, R.id.BluetoothhomeControlView, 8, 4);
		assertLights(l, "8,4 8,4 8,4");

		item(host, R.id.recyclerView_scene, 4); // scene 5 kept as "Reading", then played back
		tap(host, R.id.iv_home_savescenen);
		dialog(host, R.id.et_scene, "Reading");
		pick(host, R.id.BluetoothhomeControlView, 6, 1);
		item(host, R.id.recyclerView_scene, 4);
		assertLights(l, "8,4 8,4 8,4");
		assertEquals("Reading", FileSpUtils.getInstance(host.app).getSceneInfo("1122").get(4).getName());
		assertTrue(host.texts().contains("Reading"));

		tap(host, R.id.iv_home_deletescene); // cleared: the lights forget it, its name goes back
		tap(host, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(l.get(0).scenes.isEmpty());
		assertEquals("场景5", FileSpUtils.getInstance(host.app).getSceneInfo("1122").get(4).getName());
		assertFalse(host.texts().contains("Reading"));
	}

	@Test
	public void configureGroupsLightsNewLightsAndRejoin() throws Exception {
		Host host = home();
		FileSpUtils db = FileSpUtils.getInstance(host.app);
		List<MeshLights.Light> l = host.lights.network(1122);
		tap(host, R.id.iv_setting);
		host.advance(6000);
		tap(host, R.id.iv_conf_addgroup); // two groups
		dialog(host, R.id.et_add_group, "Desk");
		tap(host, R.id.iv_conf_addgroup);
		dialog(host, R.id.et_add_group, "Wall");
		assertEquals("2", db.getLightGroupID("1122", "2"));

		longItem(host, R.id.recyclerView_con, 1); // two lights into Desk, ticked in its add list
		tap(host, R.id.bt_groupset_add);
		ListView add = host.top().findViewById(R.id.lv_grouping);
		tap(host, add.getChildAt(0).findViewById(R.id.cb_grouping));
		tap(host, add.getChildAt(1).findViewById(R.id.cb_grouping));
		tap(host, R.id.bt_sure);
		item(host, R.id.recyclerView_con, 0); // the third into Wall, from its name's group menu
		tap(host, text(host.top().findViewById(R.id.lv_ungrouped), l.get(2).mac));
		ListView groups = Shadows.shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
		groups.performItemClick(groups.getChildAt(1), 1, 0);
		host.advance(500);
		assertEquals(Arrays.asList(1, 1, 2), Arrays.asList(l.get(0).group(), l.get(1).group(), l.get(2).group()));
		assertEquals("1", db.getLightGroupIDFromAddr("1122", l.get(1).mac));

		longItem(host, R.id.recyclerView_con, 1); // Desk renamed
		tap(host, R.id.bt_groupset_name);
		dialog(host, R.id.et_mesh_login_password, "Office");
		item(host, R.id.recyclerView_con, 1); // Office chosen: the picker colours its light; one light out of it
		pick(host, R.id.BluetoothhomeControlView_con, 2, 3);
		assertLights(l, "2,3 2,3 10,10");
		db.deleteLightInfo2("1122", l.get(0).mac); // a grouped light with no stored row is renamed
		menu(host, R.id.lv_grouped, l.get(0).mac, 2);
		dialog(host, R.id.et_mesh_login_password, "Spot");
		assertEquals("Spot", db.getLightName("1122", l.get(0).mac));
		assertEquals("1", db.getLightGroupIDFromAddr("1122", l.get(0).mac));
		menu(host, R.id.lv_grouped, l.get(1).mac, 0);
		longItem(host, R.id.recyclerView_con, 2); // Wall deleted
		tap(host, R.id.bt_groupset_delete);
		assertEquals(Arrays.asList(1, 0, 0), Arrays.asList(l.get(0).group(), l.get(1).group(), l.get(2).group()));
		assertTrue(host.texts().contains("Office"));
		assertFalse(host.texts().contains("Desk") || host.texts().contains("Wall"));
		assertEquals("0", db.getLightGroupIDFromAddr("1122", l.get(2).mac));

		item(host, R.id.recyclerView_con, 0); // ungrouped: one renamed, one removed from the network
		menu(host, R.id.lv_ungrouped, l.get(1).mac, 2);
		dialog(host, R.id.et_mesh_login_password, "Lamp");
		menu(host, R.id.lv_ungrouped, l.get(2).mac, 0);
		assertEquals("Lamp", db.getLightName("1122", l.get(1).mac));
		assertTrue(host.texts().contains("Lamp"));
		assertNull(l.get(2).home);
		assertFalse(db.compareLightBtAddr("1122", l.get(2).mac));

		longItem(host, R.id.recyclerView_con, 0); // the lights in no network (the removed one too) join
		tap(host, R.id.bt_scanlight);
		host.advance(3000);
		tap(host, ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm));
		host.advance(15000);
		assertEquals(5, host.lights.network(1122).size());
		assertTrue(host.texts().containsAll(Arrays.asList("5/5 台", "00:95:69:00:00:01", "00:95:69:00:00:02")));

		tap(host, R.id.re_scan); // rejoin: the connection drops and comes back
		assertFalse(MeshService.connection_st);
		host.advance(12000);
		assertTrue(MeshService.connection_st);
		assertTrue(host.texts().contains("5/5 台"));
	}

	/** Names the code refuses, on a network whose lights are all out of reach, so that no light is stored yet. */
	@Test
	public void refusedSceneAndGroupNames() throws Exception {
		Host host = Host.start();
		for (MeshLights.Light l : host.lights.network(1122))
			l.inRange = false;
		home(host);
		FileSpUtils db = FileSpUtils.getInstance(host.app);
		item(host, R.id.recyclerView_scene, 4);
		tap(host, R.id.iv_home_savescenen);
		dialog(host, R.id.et_scene, "Reading");
		item(host, R.id.recyclerView_scene, 5); // the same name for another scene
		tap(host, R.id.iv_home_savescenen);
		dialog(host, R.id.et_scene, "Reading");
		assertEquals("场景名已存在", ShadowToast.getTextOfLatestToast());
		assertEquals("场景6", db.getSceneInfo("1122").get(5).getName());

		tap(host, R.id.iv_setting);
		host.advance(6000); // no light answers; the lists are refreshed all the same
		tap(host, R.id.iv_conf_addgroup);
		dialog(host, R.id.et_add_group, "");
		assertEquals("组名不能为空", ShadowToast.getTextOfLatestToast());
		tap(host, R.id.iv_conf_addgroup);
		dialog(host, R.id.et_add_group, "Desk");
		tap(host, R.id.iv_conf_addgroup);
		dialog(host, R.id.et_add_group, "Desk");
		assertEquals("组已存在", ShadowToast.getTextOfLatestToast());
		tap(host, R.id.iv_conf_addgroup);
		dialog(host, R.id.et_add_group, "Desk 2");
		assertEquals("含有非法字符！只能输入字母、数字和汉字", ShadowToast.getTextOfLatestToast());
		assertEquals(2, db.getGroupNameInfo("1122").size());
		longItem(host, R.id.recyclerView_con, 1); // the one group made is deleted again
		tap(host, R.id.bt_groupset_delete);
		assertEquals(1, db.getGroupNameInfo("1122").size());
	}
}
