package com.example.alinkforoffice.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.example.alinkforoffice.NetworkListTest;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.timeline.obj.MyDateTime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.Host;
import standin.MeshLights;
import standin.ShadowMeshGattServer;

/** Job 37: the timelines kept in Realm become alarms at the app's start and again by the daily 01:00 rebuild; a due one switches the lights. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMeshGattServer.class, qualifiers = Host.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimerRebuildTest {

	/** The start, and the network with this id opened from the list. */
	public static Host open(String network) {
		Host host = NetworkListTest.open(network);
		host.advance(5000);
		return host;
	}

	@After
	public void forgetKeptTimers() {
		TimelineDataHandle.timelineDataHandle = null; // else the next test's start reads this test's timelines
	}

	@Test
	public void keptTimersAreSetAtStartAndRebuiltDaily() {
		Host host = open("1122");
		host.clock(12, 0);
		// Kept by an earlier run through the app's Realm store: "Morning" on every day, all off at 12:01 (set twice by
		// mistake) and all on at 12:02; "Evening" switched off.
		TimeLineRealmPresenter kept = TimeLineRealmPresenter.getInstance();
		kept.insertOneRecord(Arrays.asList(point(12, 1, 21), point(12, 1, 21), point(12, 2, 22)), 0, "Morning", 1, new MyDateTime(1, 1, 1, 1, 1, 1, 1, 1));
		kept.insertOneRecord(Arrays.asList(point(12, 3, 21)), 1, "Evening", 0, new MyDateTime(1, 1, 1, 1, 1, 1, 1, 1));
		host.app.onCreate(); // the app's next start
		assertEquals("[21, 22]", timers(host).toString());
		ShadowAlarmManager.ScheduledAlarm daily = alarms(host, LightTimerService.class).get(0);
		assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.HOUR_OF_DAY, 13);
		assertEquals(tomorrow.getTimeInMillis() / 60000, daily.getTriggerAtMs() / 60000);

		host.advance(61000);
		for (MeshLights.Light l : host.lights.network(1122))
			assertFalse("all off at 12:01", l.on);
		host.advance(60000);
		for (MeshLights.Light l : host.lights.network(1122))
			assertTrue("all on at 12:02", l.on && l.x == 20 && l.y == 0);
		assertEquals("[]", timers(host).toString());

		// The next day at 01:00 the daily alarm rebuilds them.
		host.clock(1, 0);
		shadowOf(alarms(host)).fireAlarm(daily);
		host.advance(100);
		assertEquals("[21, 22]", timers(host).toString());
	}

	private static TimelineDataBean point(int hour, int minute, int scene) {
		return new TimelineDataBean(new TimelineDataBean.Position(0, 0, 0, 0), new TimelineDataBean.Value(scene, 0, 1, hour, minute));
	}

	private static AlarmManager alarms(Host host) {
		return (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
	}

	private static List<ShadowAlarmManager.ScheduledAlarm> alarms(Host host, Class<?> service) {
		List<ShadowAlarmManager.ScheduledAlarm> out = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms(host)).getScheduledAlarms())
			if (service.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
				out.add(a);
		return out;
	}

	/** The scenes of the timer alarms set, soonest first. */
	private static List<Integer> timers(Host host) {
		List<Integer> out = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm a : alarms(host, AlarmTimerService.class))
			out.add(shadowOf(a.operation).getSavedIntent().getIntExtra("bundle-intent-sence", 0));
		return out;
	}
}
