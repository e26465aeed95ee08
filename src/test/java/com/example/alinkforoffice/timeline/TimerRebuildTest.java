package com.example.alinkforoffice.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.example.alinkforoffice.NetworkListTest;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.timeline.obj.MyDateTime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import standin.Host;
import standin.HostRunner;
import standin.MeshLights;
import standin.ShadowMeshGattServer;

/** The timelines kept in Realm become alarms at the app's start and again by the daily 01:00 rebuild; a due one switches the lights. */
@RunWith(HostRunner.class)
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
	public void keptTimersAreSetAtStartAndRebuiltDaily() throws InterruptedException {
		// The app keeps only today's points still to come, by the real clock (new Date()): none in a day's last minutes.
		long toMidnight = Duration.between(LocalTime.now(), LocalTime.MAX).toMillis();
		if (toMidnight < 5 * 60000)
			Thread.sleep(toMidnight + 1000);
		Host host = open("1122");
		Calendar first = at(host, 2), second = at(host, 3);
		// Kept by an earlier run through the app's Realm store: "Morning" on every day, all off in two minutes (set twice by
		// mistake) and all on in three; "Evening" switched off.
		TimeLineRealmPresenter kept = TimeLineRealmPresenter.getInstance();
		kept.insertOneRecord(Arrays.asList(point(first, 21), point(first, 21), point(second, 22)), 0, "Morning", 1, new MyDateTime(1, 1, 1, 1, 1, 1, 1, 1));
		kept.insertOneRecord(Arrays.asList(point(at(host, 4), 21)), 1, "Evening", 0, new MyDateTime(1, 1, 1, 1, 1, 1, 1, 1));
		host.app.onCreate(); // the app's next start
		assertEquals("[21, 22]", timers(host).toString());
		ShadowAlarmManager.ScheduledAlarm daily = alarms(host, LightTimerService.class).get(0);
		assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
		Calendar tomorrow = at(host, 0);
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 1);
		tomorrow.set(Calendar.MINUTE, 0);
		assertEquals(tomorrow.getTimeInMillis() / 60000, daily.getTriggerAtMs() / 60000);

		// The daily alarm rebuilds them: each is set again, once.
		List<PendingIntent> before = operations(host);
		shadowOf(alarms(host)).fireAlarm(daily);
		host.advance(100);
		assertEquals("[21, 22]", timers(host).toString());
		assertTrue(Collections.disjoint(before, operations(host)));

		host.advance(first.getTimeInMillis() - host.now() + 3000);
		for (MeshLights.Light l : host.lights.network(1122))
			assertFalse("all off at the first point", l.on);
		host.advance(second.getTimeInMillis() - host.now() + 3000);
		for (MeshLights.Light l : host.lights.network(1122))
			assertTrue("all on at the second", l.on && l.x == 20 && l.y == 0);
		assertEquals("[]", timers(host).toString());
	}

	/** The phone's clock that many minutes on, at the start of the minute. */
	private static Calendar at(Host host, int minutes) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(host.now() + minutes * 60000L);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	private static TimelineDataBean point(Calendar time, int scene) {
		return new TimelineDataBean(new TimelineDataBean.Position(0, 0, 0, 0),
				new TimelineDataBean.Value(scene, 0, 1, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)));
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

	private static List<PendingIntent> operations(Host host) {
		List<PendingIntent> out = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm a : alarms(host, AlarmTimerService.class))
			out.add(a.operation);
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
