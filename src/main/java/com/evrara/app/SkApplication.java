/*
 * Process-wide state kept in static fields. These hold the filter choices that MainActivity and
 * the filters set, the booking session id and server URL that the feed clients build requests
 * from, and the database opened once in onCreate before any screen starts. The static date helpers
 * turn yyyyMMdd show dates into days and labels.
 */
package com.evrara.app;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds the app-wide filter and booking state that the screens and tasks read, and the local
 * movie database.
 */
public class SkApplication extends Application {

	public static boolean isCommercialBuild = true;
	public static boolean isCommercial = true;
	public static boolean isComingSoon = false;
	public static int genreId = 0;
	public static int cinemaId = 0;
	public static int type = 0;

	public static String movieName;
	public static String cinemaName;
	public static String timeName;
	public static String performanceShowTime;
	public static String bapiSessionId = "";

	public static String FlurryApiKey = "";

	/**
	 * Base URL of the booking server (booking API, tickets feed and barcode files).
	 */
	public static String serverUrl = "http://localhost:8080";

	public static SQLiteDatabase db;

	@Override
	public void onCreate() {
		super.onCreate();
		// Opened writable once per process and kept open, so other code and the tests use db
		// directly without their own helper.
		db = new MovieDbAdapter(this).getWritableDatabase();
	}

	/**
	 * Names a show date given as yyyyMMdd: "Today", "Tomorrow", else the weekday's name.
	 */
	public static String getRelativeDayName(String date) {
		Calendar show = getShowDate(date);
		Calendar today = Calendar.getInstance();
		// The first pass compares against today; the add moves today to tomorrow for the second
		// pass. Example: a show date one day ahead fails the first check and matches after the
		// add, giving Tomorrow. Dates further out, or in the past, fall through to the English
		// weekday name.
		for (String name : new String[] { "Today", "Tomorrow" }) {
			if (show.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& show.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) return name;
			today.add(Calendar.DATE, 1);
		}
		return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(show.getTime());
	}

	/**
	 * The day of a show date given as yyyyMMdd.
	 */
	public static Calendar getShowDate(String date) {
		int day = Integer.parseInt(date.trim());
		Calendar show = Calendar.getInstance();
		// clear drops the current time of day, so the result is midnight and compares by date
		// alone.
		show.clear();
		// For a yyyyMMdd value n, n / 10000 is the year and n % 100 is the day. n / 100 % 100 is
		// the month, less one because Calendar months start at 0. Text that is not a number throws
		// NumberFormatException.
		show.set(day / 10000, day / 100 % 100 - 1, day % 100);
		return show;
	}

	public static ProgressDialog showLoadingDialogMessage(Context context, String message, boolean indeterminate) {
		return ProgressDialog.show(context, "", message, indeterminate);
	}
}
