/*
 * Checks, in order, the analytics log lines produced by an activity session and by a Tracker's
 * plain and timed events.
 */
package com.evrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

	@Test
	public void eventsTimedEventsAndSessionsReachTheAnalyticsLog() {
		// Starting and then stopping the activity yields the session start and end lines, logs 0
		// and 1.
		Robolectric.buildActivity(MainActivity.class).setup().stop();

		Tracker tracker = new Tracker(Tracker.CHECKOUT);
		// An empty key is expected to be dropped, since the event shows only seats=2.
		tracker.add("", "dropped");
		tracker.add("seats", 2);
		tracker.commit();
		// Added after commit, this entry must still reach the timed event; other entries are left
		// unchecked.
		tracker.add("late", "after commit");
		tracker.commitWithTimer();
		tracker.endTimer();

		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) logs.add(item.msg);
		assertEquals("start session MainActivity", logs.get(0));
		assertEquals("end session MainActivity", logs.get(1));
		assertEquals("event Checkout {seats=2}", logs.get(2));
		assertTrue(logs.get(3).startsWith("timed event Checkout {"));
		assertTrue(logs.get(3).contains("late=after commit"));
		assertEquals("end timed event Checkout", logs.get(4));
	}
}
