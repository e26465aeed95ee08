package com.example.alinkforoffice.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.alinkforoffice.NetworkListTest;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.timeline.obj.TimeBean;
import com.example.alinkforoffice.timeline.obj.Value;
import com.example.alinkforoffice.timeline.service.LongRunningService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.Host;
import standin.HostRunner;
import standin.MeshLights;
import standin.ShadowMeshGattServer;

/** Timelines of network 1122, from the control screen's timeline button. */
@RunWith(HostRunner.class)
@Config(shadows = ShadowMeshGattServer.class, qualifiers = Host.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimelineTest {
	static final int HOUR = 136; // (int) (1280 / 9.37): the hour track's pixels per hour on this screen
	Host host;

	@SuppressWarnings("unchecked")
	<T extends View> T v(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		View found = d != null && d.isShowing() ? d.findViewById(id) : null;
		return (T) (found != null ? found : host.top().findViewById(id));
	}

	void click(int id) {
		v(id).performClick();
		host.advance(500);
	}

	void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		host.advance(500);
	}

	/** A drag on a view from (x, y) by dx, dy. */
	void drag(View view, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		host.advance(500);
	}

	View item(int recycler, int pos) {
		RecyclerView rv = v(recycler);
		rv.scrollToPosition(pos);
		host.advance(200);
		return rv.findViewHolderForAdapterPosition(pos).itemView;
	}

	/** The list row of a timeline on the timeline screen. */
	View row(int pos) {
		ListView lv = v(R.id.home_data_lv);
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	/** The newest preview on the right of the timeline screen (each selection adds one). */
	View preview(int id) {
		ViewGroup pane = v(R.id.fl_timeLine_preview);
		return pane.getChildAt(pane.getChildCount() - 1).findViewById(id);
	}

	/** Swipes a row of the list to the left and taps its menu item named title. */
	void swipeMenu(int pos, String title) {
		View r = row(pos);
		drag(v(R.id.home_data_lv), r.getWidth() - 10, r.getTop() + 20, -400, 0);
		for (View t : r.getTouchables())
			if (t instanceof ViewGroup && ((ViewGroup) t).getChildAt(0) instanceof TextView
					&& title.equals(((TextView) ((ViewGroup) t).getChildAt(0)).getText().toString()))
				t.performClick();
		host.advance(500);
	}

	void confirm(String text) {
		((EditText) v(R.id.project_edit)).setText(text);
		click(R.id.button_confirm);
	}

	/** From the start: network 1122 opened, the given scenes saved with the lights as they are, then its timelines. */
	void openTimelines(int... scenes) {
		host = NetworkListTest.open("1122");
		for (int i = 0; i < 60 && !MeshService.connection_st; i++)
			host.advance(500);
		host.advance(3000);
		for (int n : scenes) {
			click(R.id.save_sence_re);
			item(R.id.recyclerView_control_scene, n - 1).performClick();
			click(R.id.button_confirm);
		}
		click(R.id.time_line_re);
	}

	/** Opens the editor for a new timeline. */
	void add() {
		click(v(R.id.left_add_bg).isShown() ? R.id.left_add_bg : R.id.home_nodata_left_bg);
	}

	/**
	 * Taps the hour track at hour:minute, puts the minute picker right where the tap's pixel falls short,
	 * picks the n-th scene offered (-1 all off, -2 all on) and saves the point.
	 */
	void point(int hour, int minute, int n) {
		int x = (hour + 1) * HOUR + minute * HOUR / 60;
		tap(v(R.id.timeline_gallery_id), x, 100);
		pick(minute - (int) (x % HOUR * (60f / HOUR)), n);
	}

	/** Turns the minute picker by steps, picks the n-th scene offered (-1 all off, -2 all on) and saves. */
	void pick(int steps, int n) {
		View minutes = v(R.id.timeline_picker_view_2_id);
		drag(minutes, 20, minutes.getHeight() / 2f, 0, -steps * (minutes.getHeight() / 4.8f * 1.6f));
		if (n >= 0)
			item(R.id.timeline_set_scene_recycler, n).findViewById(R.id.timesence_selected_img).performClick();
		else
			v(n == -1 ? R.id.timeline_set_alloff_btn_id : R.id.timeline_set_allon_btn_id).performClick();
		click(R.id.timeline_save_sence_btn_id);
	}

	/** A new timeline with one point, saved. */
	void create(int hour, int minute, int n) {
		add();
		point(hour, minute, n);
		click(R.id.timeline_edit_set_save_btn_id);
	}

	TimeBean stored() {
		List<TimeBean> all = new Gson().fromJson(host.app.getSharedPreferences("config", 0).getString("TIME_LIST", "[]"),
				new TypeToken<List<TimeBean>>() {}.getType());
		for (TimeBean b : all)
			if (b.getMeshId().equals("11223344"))
				return b;
		return null;
	}

	/** "h:m=scene " for each point, a point of several on the minute track as "h:" and its points. */
	static String points(List<Value> values) {
		String s = "";
		for (Value p : values)
			s += p.getHour() + ":" + (p.getSence_index() == 23 ? points(p.getDetailvalueList()) : p.getMinute() + "=" + p.getSence_index() + " ");
		return s;
	}

	List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		List<ShadowAlarmManager.ScheduledAlarm> out = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(LongRunningService.class.getName()))
				out.add(a);
		return out;
	}

	@Test
	public void listsTheNetworksTimelines() {
		openTimelines();
		create(7, 0, 0);
		create(19, 30, -1);
		click(R.id.time_line_set_back);
		click(R.id.time_line_re);

		ListView lv = v(R.id.home_data_lv);
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Timeline_00", "Timeline_01")));
		assertEquals("Loop,SUN,MON,TUE,WED,THU,FRI,SAT", ((TextView) row(1).findViewById(R.id.timeline_list_item_desc)).getText().toString());
		assertEquals(2, stored().getTimeLineListObjList().size());
	}

	@Test
	public void createsTimelineWithPointsDaysAndLoop() {
		openTimelines(6);
		add();
		point(8, 4, 4); // the fifth scene offered is scene 6
		point(8, 40, 0);
		tap(v(R.id.timeline_gallery_id), 9 * HOUR + HOUR / 2, 100); // hour 8, now two points, opens the minute track
		tap(v(R.id.timeline_gallery_detail), 21 * 69 + 5, 100); // 69 px a minute there: 8:20
		pick(0, -2);
		click(R.id.timeline_detail_back);
		point(20, 30, -1);
		click(R.id.timeline_btn0); // Sunday off
		click(R.id.timeline_btn6); // Saturday off
		click(R.id.timeline_btn8); // no loop
		click(R.id.timeline_edit_set_save_btn_id);

		TimeBean b = stored();
		assertEquals("Timeline_00", b.getTimeLineListObjList().get(0).getItem_title());
		assertEquals("{\"sun\":0,\"mon\":1,\"tus\":1,\"wed\":1,\"thr\":1,\"fri\":1,\"sat\":0,\"loop\":0}",
				new Gson().toJson(b.getTimeLineListObjList().get(0).getDayObj()));
		assertEquals("8:8:4=6 8:40=1 8:20=22 20:30=21 ", points(b.getTimeLinePointBeanList().get(0).getValueList()));
		String desc = host.app.getString(R.string.no_repeat) + "," + host.app.getString(R.string.day_work);
		assertTrue(host.texts().toString(), host.texts().contains(desc));
	}

	@Test
	public void editsRenamesAndPreviewsTimeline() {
		openTimelines(6);
		create(8, 0, 4);
		for (int i = 0; i < 2; i++) {
			for (MeshLights.Light l : host.lights.network(1122))
				l.x = l.y = 40; // the lights were set otherwise meanwhile
			tap(preview(R.id.timeline_gallery_id), 9 * HOUR + 5, 250); // the point's lower band plays scene 6
			for (MeshLights.Light l : host.lights.network(1122))
				assertEquals(l.mac, "10,10", l.x + "," + l.y);
			host.advance(5000);
		}

		preview(R.id.timeline_edit_btn_bg).performClick();
		host.advance(500);
		click(R.id.timeline_info_bg);
		confirm("Morning");
		click(R.id.timeline_btn6);
		point(12, 0, -2);
		click(R.id.timeline_edit_set_save_btn_id);
		TimeBean b = stored();
		assertEquals("Morning", b.getTimeLineListObjList().get(0).getItem_title());
		assertEquals(0, b.getTimeLineListObjList().get(0).getDayObj().isSat());
		assertEquals("8:0=6 12:0=22 ", points(b.getTimeLinePointBeanList().get(0).getValueList()));

		swipeMenu(0, host.app.getString(R.string.light_rename));
		confirm("Evening");
		assertEquals("Evening", stored().getTimeLineListObjList().get(0).getItem_title());
		assertTrue(host.texts().contains("Evening"));
	}

	@Test
	public void switchedOnTimelineAppliesItsScenesWhenDue() {
		openTimelines(6);
		Calendar c = Calendar.getInstance(); // the phone's clock, two minutes on
		c.setTimeInMillis(host.now() + 2 * 60000);
		add();
		point(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), -1);
		c.add(Calendar.MINUTE, 25);
		point(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 4);
		click(R.id.timeline_edit_set_save_btn_id);
		assertEquals(0, alarms().size());

		row(0).findViewById(R.id.timeline_list_item_set).performClick();
		host.advance(500);
		assertEquals(14, alarms().size()); // two points, every day of the week
		host.advance(5 * 60000);
		for (MeshLights.Light l : host.lights.network(1122))
			assertTrue(l.mac, !l.isOn());
		host.advance(25 * 60000);
		for (MeshLights.Light l : host.lights.network(1122))
			assertEquals(l.mac, "on 10,10", (l.isOn() ? "on " : "off ") + l.x + "," + l.y);
		boolean again = false; // each looping point set again a week on
		for (ShadowAlarmManager.ScheduledAlarm a : alarms())
			again |= a.getTriggerAtMs() > host.now() + 6 * 86400000L;
		assertTrue(again);

		row(0).findViewById(R.id.timeline_list_item_set).performClick();
		host.advance(500);
		assertEquals(0, alarms().size());
	}

	@Test
	public void deletesOneOrSeveralTimelines() {
		openTimelines();
		add(); // two hours of two points each, at the same minutes: every point keeps its alarm on every day
		point(7, 0, -2);
		point(7, 40, -1);
		point(18, 0, -2);
		point(18, 40, -1);
		click(R.id.timeline_edit_set_save_btn_id);
		assertEquals("7:7:0=22 7:40=21 18:18:0=22 18:40=21 ", points(stored().getTimeLinePointBeanList().get(0).getValueList()));
		create(8, 0, -2);
		create(9, 0, -1);
		row(0).findViewById(R.id.timeline_list_item_set).performClick();
		host.advance(500);
		assertEquals(28, alarms().size());

		swipeMenu(0, host.app.getString(R.string.light_delete));
		click(R.id.button_confirm);
		assertEquals(0, alarms().size());
		assertEquals(2, stored().getTimeLineListObjList().size());
		assertEquals("Timeline_01", stored().getTimeLineListObjList().get(0).getItem_title());

		click(R.id.left_edit_text);
		row(0).findViewById(R.id.item_tag_bg).performClick();
		row(1).findViewById(R.id.item_tag_bg).performClick();
		click(R.id.home_btn_del);
		click(R.id.button_confirm);
		assertEquals(0, stored().getTimeLineListObjList().size());
		assertEquals(0, stored().getTimeLinePointBeanList().size());
		assertTrue(host.texts().contains(host.app.getString(R.string.timer_no_data)));
	}

	@Test
	public void refusesTimelineWithoutPointOrDay() {
		openTimelines(6);
		add();
		click(R.id.timeline_edit_set_save_btn_id);
		assertEquals(host.app.getString(R.string.timeline_set1), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(R.id.timeline_edit_set_cancel_btn_id); // leaving with "save" is refused the same way, and the editor stays
		click(R.id.button_confirm);
		assertEquals(host.app.getString(R.string.timeline_set1), ShadowToast.getTextOfLatestToast());
		assertFalse(host.top().isFinishing());
		point(9, 0, 4);
		click(R.id.timeline_btn7); // all days off
		click(R.id.timeline_edit_set_save_btn_id);
		assertEquals(host.app.getString(R.string.timeline_set2), ShadowToast.getTextOfLatestToast());
		assertEquals(null, stored());
		click(R.id.timeline_btn1); // Monday
		click(R.id.timeline_edit_set_save_btn_id);
		assertEquals(1, stored().getTimeLineListObjList().get(0).getDayObj().isMon());
	}
}
