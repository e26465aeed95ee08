package com.example.alinkforoffice.zwgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.timeline.TimerRebuildTest;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.example.alinkforoffice.zwgc.obj.TimeDetailObj;
import com.example.alinkforoffice.zwgc.obj.TimeLineDataObj;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import standin.Host;
import standin.HostRunner;
import standin.MeshLights;
import standin.ShadowMeshGattServer;

/** Cycles on ZwgcTimeHomeActivity, started by the host once network 1122 is open. */
@RunWith(HostRunner.class)
@Config(shadows = ShadowMeshGattServer.class, qualifiers = Host.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CycleTest {

	/** List, create (name, stages, days, then phase scenes and times), edit, rename and delete cycles. */
	@Test
	public void createEditRenameDelete() {
		Host host = cycles();
		assertTrue(host.texts().contains("No timelines yet"));
		create(host, "Tomato", 2, 3, 1, 48);
		create(host, "Basil", 1, 2, 0, 36);
		assertTrue(host.texts().containsAll(List.of("Tomato\t(4day)", "Basil\t(2day)")));
		TimeDetailObj phase1 = saved(host).get(0).getItemDetail().get(0), phase2 = saved(host).get(0).getItemDetail().get(1);
		assertEquals(day(host, 0) + " " + day(host, 3) + " Scene 2 08:00", phase1.getStartDate() + " " + phase1.getEndDate() + " Scene " + (phase1.getLightSet() + 1) + " " + phase1.getStartTime());
		assertEquals(day(host, 3) + " " + day(host, 4), phase2.getStartDate() + " " + phase2.getEndDate());

		// Edit: Tomato's second phase gets scene 3 from 07:00.
		ViewGroup list = host.top().findViewById(R.id.home_data_lv);
		list.getChildAt(0).performClick();
		host.advance(200);
		host.top().findViewById(R.id.preview_edit_btn_bg).performClick();
		host.advance(500);
		((Spinner) host.top().findViewById(R.id.detail_center_scene2)).setSelection(2);
		((Spinner) host.top().findViewById(R.id.detail_center_start2)).setSelection(42);
		host.advance(200);
		host.top().findViewById(R.id.editSaveTextView).performClick();
		host.advance(500);
		phase2 = saved(host).get(0).getItemDetail().get(1);
		assertEquals("2 07:00 " + day(host, 3), phase2.getLightSet() + " " + phase2.getStartTime() + " " + phase2.getStartDate());

		// Rename Basil: a name another cycle has is refused.
		menu(host, 1, 2).performClick();
		host.advance(200);
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.project_edit)).setText("Tomato");
		rename.findViewById(R.id.button_confirm).performClick();
		host.advance(200);
		assertEquals("该名称已经存在", ShadowToast.getTextOfLatestToast());
		((EditText) rename.findViewById(R.id.project_edit)).setText("Mint");
		rename.findViewById(R.id.button_confirm).performClick();
		host.advance(200);

		// Delete Tomato.
		menu(host, 0, 0).performClick();
		host.advance(200);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
		host.advance(200);
		assertEquals(1, saved(host).size());
		assertEquals("Mint", saved(host).get(0).getProName());
		host.top().findViewById(R.id.zwgc_home_set_back).performClick(); // left and opened again, the list is kept
		host.advance(500);
		show(host);
		assertTrue(host.texts().contains("Mint\t(2day)"));
	}

	/** The applied cycle plays its phase's scene on the lights at the minute tick of its start time. */
	@Test
	public void appliedCycleRunsOnTheMinuteTick() {
		Host host = cycles();
		for (MeshLights.Light l : host.lights.network(1122)) { // scenes 1 and 2 saved on the lights before
			l.scenes.put(1, new int[]{60, 70});
			l.scenes.put(2, new int[]{30, 40});
		}
		Calendar c = phone(host);
		c.add(Calendar.MINUTE, 10 - c.get(Calendar.MINUTE) % 10 + 10); // the second 10 minute step from now: 11 to 20 minutes on
		c.set(Calendar.SECOND, 0);
		int step = c.get(Calendar.HOUR_OF_DAY) * 6 + c.get(Calendar.MINUTE) / 10;
		create(host, "Basil", 1, 2, 0, step); // scene 1 from then, two days from today
		create(host, "Tomato", 1, 2, 1, (step + 1) % 144); // scene 2 ten minutes later
		ViewGroup list = host.top().findViewById(R.id.home_data_lv);
		list.getChildAt(0).findViewById(R.id.timeline_list_item_set).performClick(); // Basil applied,
		host.advance(200);
		list.getChildAt(1).findViewById(R.id.timeline_list_item_set).performClick(); // then Tomato instead
		host.advance(200);
		assertEquals("Tomato 1, Basil 0", saved(host).get(0).getProName() + " " + saved(host).get(0).getItemSet() + ", "
				+ saved(host).get(1).getProName() + " " + saved(host).get(1).getItemSet());

		host.advance(c.getTimeInMillis() - host.now() + 30000);
		for (MeshLights.Light l : host.lights.network(1122))
			assertEquals("Basil no longer runs", "10,10", l.x + "," + l.y);
		host.advance(10 * 60000);
		for (MeshLights.Light l : host.lights.network(1122))
			assertEquals("Tomato's scene 2", "30,40", l.x + "," + l.y);
	}

	private static Host cycles() {
		return show(TimerRebuildTest.open("1122"));
	}

	private static Host show(Host host) {
		host.launch(new Intent().setClassName(host.app, "com.example.alinkforoffice.zwgc.activity.ZwgcTimeHomeActivity"));
		host.advance(500);
		return host;
	}

	/** Adds a cycle of that many stages and days in phase 1, whose phase 1 has that scene (index) from that time (index, 10 minute steps). */
	private static void create(Host host, String name, int stages, int days1, int scene1, int start1) {
		View add = host.top().findViewById(R.id.left_add_bg);
		(add.isShown() ? add : host.top().findViewById(R.id.home_nodata_left_bg)).performClick();
		host.advance(200);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.timecreate_edit)).setText(name);
		((Spinner) d.findViewById(R.id.timecreate_sp3)).setSelection(stages - 1);
		host.advance(200);
		((Spinner) d.findViewById(R.id.timecreate_sp41)).setSelection(days1 - 1);
		host.advance(200);
		d.findViewById(R.id.button_confirm).performClick();
		host.advance(500);
		((Spinner) host.top().findViewById(R.id.detail_center_scene1)).setSelection(scene1);
		((Spinner) host.top().findViewById(R.id.detail_center_start1)).setSelection(start1);
		host.advance(200);
		host.top().findViewById(R.id.editSaveTextView).performClick();
		host.advance(500);
	}

	/** The swipe menu item of a list row (0 delete, 2 rename). */
	private static View menu(Host host, int row, int item) {
		ViewGroup list = host.top().findViewById(R.id.home_data_lv);
		return ((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1)).getChildAt(item);
	}

	private static List<TimeLineDataObj> saved(Host host) {
		return GsonUtils.loadAs(SpUtil.getString(host.app, "ZWGC_LIST_DATA", ""), new TypeToken<List<TimeLineDataObj>>() {}.getType());
	}

	/** The phone's clock now. */
	private static Calendar phone(Host host) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(host.now());
		return c;
	}

	private static String day(Host host, int after) {
		Calendar c = phone(host);
		c.add(Calendar.DAY_OF_MONTH, after);
		return new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
	}
}
