/*
 * Stand-in for the FlurryAgent analytics SDK, which no package registry here serves. It sends
 * nothing: each event, timed event, end of timing and session start or end is written to the
 * log under the tag "FlurryAgent".
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void logEvent(String eventName, Map<String, String> parameters) {
		Log.i(TAG, "event " + eventName + " " + parameters);
	}

	public static void logEvent(String eventName, Map<String, String> parameters, boolean timed) {
		Log.i(TAG, (timed ? "timed event " : "event ") + eventName + " " + parameters);
	}

	public static void endTimedEvent(String eventName) {
		Log.i(TAG, "end timed event " + eventName);
	}

	/**
	 * apiKey is ignored here, while the Flurry SDK uses it to identify the reporting app.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "start session " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "end session " + context.getClass().getSimpleName());
	}
}
