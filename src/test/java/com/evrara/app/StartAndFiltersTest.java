/*
 * Robolectric tests for app start and the two filters. setUp resets the static filter fields,
 * which outlive a test in the same process, and opens a fresh main screen. Filters are driven by
 * real clicks, and results are read back from SkApplication, the button labels and the FlurryAgent
 * log. The time filter test seeds the shared database with show days relative to today, so its
 * expectations hold on any run date.
 */
package com.evrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartAndFiltersTest {

	private MainActivity main;

	@Before
	public void setUp() {
		SkApplication.isCommercialBuild = true;
		SkApplication.isCommercial = true;
		SkApplication.isComingSoon = false;
		SkApplication.genreId = 0;
		SkApplication.cinemaId = 0;
		SkApplication.timeName = null;
		main = Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void launcherOpensMainScreenWithDatabaseOpen() throws Exception {
		// The launcher comes from the manifest and not from a fixed class, so the test follows
		// whichever activity is declared there.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.evrara.app");
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		Intent next = shadowOf(Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup().get())
				.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(SkApplication.db.isOpen());
	}

	@Test
	public void typeFilterChoicesAndCancelReachTheApplication() {
		// Each row holds the item id, the expected isCommercial and the expected isComingSoon.
		String[][] choices = { { "itemTypeOne", "true", "false" }, { "itemTypeTwo", "true", "true" },
				{ "itemTypeThree", "false", "false" }, { "itemTypeFour", "false", "true" } };
		for (String[] choice : choices) {
			clickInFilter(R.id.buttonTypeFilter, main.getResources().getIdentifier(choice[0], "id", "com.evrara.app"));
			assertEquals(choice[0], Boolean.parseBoolean(choice[1]), SkApplication.isCommercial);
			assertEquals(choice[0], Boolean.parseBoolean(choice[2]), SkApplication.isComingSoon);
			assertNull(main.getSupportFragmentManager().findFragmentById(R.id.filterContainer));
			String logged = lastAnalytics();
			assertTrue(logged, logged.startsWith("event TypeFilter {") && logged.contains("isCommercial=" + choice[1])
					&& logged.contains("isComingSoon=" + choice[2]));
		}
		// The last choice, itemTypeFour, leaves false and true, hence this label.
		assertEquals("Nouveau - Coming soon", ((Button) main.findViewById(R.id.buttonTypeFilter)).getText().toString());

		// The spacer lies outside every item: clicking it closes the filter and keeps the flags
		// from the last choice.
		clickInFilter(R.id.buttonTypeFilter, R.id.viewTypeFilterSpacer);
		assertFalse(SkApplication.isCommercial);
		assertTrue(SkApplication.isComingSoon);
		assertNull(main.getSupportFragmentManager().findFragmentById(R.id.filterContainer));
	}

	@Test
	public void nouveauBuildPutsNouveauInTheFirstSlots() {
		// Set before the click, so the flag is in place when the click creates the filter.
		SkApplication.isCommercialBuild = false;
		main.findViewById(R.id.buttonTypeFilter).performClick();
		idle();
		ImageView first = (ImageView) main.findViewById(R.id.imageTypeOne);
		assertEquals(R.drawable.sk_nouveau_small, shadowOf(first.getDrawable()).getCreatedFromResId());
		main.findViewById(R.id.itemTypeOne).performClick();
		assertFalse(SkApplication.isCommercial);
		assertFalse(SkApplication.isComingSoon);
	}

	@Test
	public void timeFilterListsDatesUnderEachRule() {
		// movie 1: commercial, now showing; movie 2: nouveau, now showing; movie 3: coming soon.
		int[] days = { dayPlus(1), dayPlus(2), dayPlus(4), dayPlus(6) };
		// insert stores every value as text; SQLite's INTEGER affinity turns numeric text back
		// into numbers.
		insert("movies", "_id", 1, "nouveau", 0, "coming_soon", 0, "performance_count", 5, "genre_ids", ",5,");
		insert("movies", "_id", 2, "nouveau", 1, "coming_soon", 0, "performance_count", 3, "genre_ids", ",15,");
		insert("movies", "_id", 3, "nouveau", 0, "coming_soon", 1, "performance_count", 0, "genre_ids", ",5,");
		insert("times", "movie_id", 1, "date", days[0], "cinema_ids", ",3,");
		insert("times", "movie_id", 1, "date", days[2], "cinema_ids", ",3,");
		insert("times", "movie_id", 2, "date", days[1], "cinema_ids", ",13,");
		insert("times", "movie_id", 2, "date", days[0], "cinema_ids", ",13,");
		insert("times", "movie_id", 3, "date", days[3], "cinema_ids", ",3,");

		// With commercial and now showing, movies 1 and 2 both count. Movie 1 gives days 0 and 2
		// and movie 2 gives days 1 and 0. Each day is listed once, in date order, after Anytime;
		// coming-soon movie 3 is left out.
		assertEquals(Arrays.asList("Anytime", label(days[0]), label(days[1]), label(days[2])), timeRows(0));
		assertTrue(label(days[0]).startsWith("Tomorrow  "));
		SkApplication.isCommercial = false;
		// Nouveau keeps only movie 2, so days 0 and 1.
		assertEquals(Arrays.asList("Anytime", label(days[0]), label(days[1])), timeRows(0));
		SkApplication.isCommercial = true;
		SkApplication.isComingSoon = true;
		// Coming soon keeps only movie 3, so day 3.
		assertEquals(Arrays.asList("Anytime", label(days[3])), timeRows(0));
		SkApplication.isComingSoon = false;
		SkApplication.genreId = 5;
		// Genre 5 matches movies 1 and 3 through ",5,"; with coming soon off, only movie 1's days
		// remain.
		assertEquals(Arrays.asList("Anytime", label(days[0]), label(days[2])), timeRows(0));
		SkApplication.genreId = 0;
		SkApplication.cinemaId = 3;
		// Cinema 3 likewise leaves movie 1's days 0 and 2.
		assertEquals(Arrays.asList("Anytime", label(days[0]), label(days[2])), timeRows(0));
		SkApplication.cinemaId = 0;
		// A movie id limits the list to that movie's days: movie 2 gives days 0 and 1.
		assertEquals(Arrays.asList("Anytime", label(days[0]), label(days[1])), timeRows(2));

		// Item 0 only opens the time filter, with no click inside it.
		clickInFilter(R.id.buttonTimeFilter, 0);
		ListView list = (ListView) main.findViewById(android.R.id.list);
		// Position 2 is days[1], since position 0 is Anytime and position 1 is days[0].
		list.performItemClick(null, 2, 0);
		assertEquals(label(days[2]), ((TextView) list.getAdapter().getView(3, null, list)).getText().toString());
		// The chosen timeName is the relative day name alone, without the date part of the row
		// label.
		assertEquals(SkApplication.getRelativeDayName(Integer.toString(days[1])), SkApplication.timeName);
		assertTrue(lastAnalytics().contains("timeId=" + days[1]));
		idle();
		// After idling, the result has reached MainActivity, which shows timeName on the button.
		assertEquals(SkApplication.timeName, ((Button) main.findViewById(R.id.buttonTimeFilter)).getText().toString());
	}

	private void clickInFilter(int button, int item) {
		main.findViewById(button).performClick();
		idle();
		// Idles after each click so the fragment transaction and any result are processed before
		// the caller asserts.
		if (item != 0) main.findViewById(item).performClick();
		idle();
	}

	private List<String> timeRows(int movieId) {
		TimeFilterFragment filter = TimeFilterFragment.newInstance(movieId);
		// Builds the filter for the movie id directly, without the button, so the rules currently
		// set in SkApplication are read afresh.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.filterContainer, filter).commit();
		idle();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < filter.getListAdapter().getCount(); i++)
			rows.add(((TextView) filter.getListAdapter().getView(i, null, filter.getListView())).getText().toString());
		return rows;
	}

	private static int dayPlus(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		// Today plus the given days, formatted as yyyyMMdd and parsed to an int in the same form
		// as the times table's date column.
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(day.getTime()));
	}

	private static String label(int day) throws RuntimeException {
		try {
			// Matches the time filter's row text: the relative day name, two spaces, then the
			// short month and day.
			return SkApplication.getRelativeDayName(Integer.toString(day)) + "  "
					+ new SimpleDateFormat("MMM dd").format(new SimpleDateFormat("yyyyMMdd").parse(Integer.toString(day)));
		} catch (java.text.ParseException e) {
			throw new RuntimeException(e);
		}
	}

	private static void insert(String table, Object... pairs) {
		ContentValues values = new ContentValues();
		// Arguments alternate column name and value.
		for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		SkApplication.db.insert(table, null, values);
	}

	static String lastAnalytics() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FlurryAgent");
		// Throws if nothing has been logged under FlurryAgent yet.
		return logs.get(logs.size() - 1).msg;
	}

	static void idle() {
		// Runs pending main-looper work, such as committed fragment transactions and posted
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
