/*
 * Base for the booking tests: each test gets a fresh server, started before it and stopped after
 * it. outcome runs one task end to end from the main screen, idling the main looper until the
 * activity finishes.
 */
package com.evrara.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import bookingserver.BookingServer;

/**
 * Starts the booking server stand-in on a free port with its sample data, and points the app's
 * server setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BookingServerTest {

	protected BookingServer server;
	/** The screen that the last outcome opened. */
	protected Intent next;

	@Before
	public void startServer() throws Exception {
		server = new BookingServer(0, Paths.get("stubs/server/sample-data.txt"), Paths.get("stubs/server/barcodes"));
		server.start();
		// Tasks build their URLs from this static field, so it must be set before any task runs.
		SkApplication.serverUrl = "http://localhost:" + server.getPort();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Runs a booking task from the main screen for the session, and gives the screen that it
	 * opened, or the message that it ended the booking session with.
	 */
	protected String outcome(String sessionId, Function<BaseActivity, AsyncTask<Void, Void, Void>> task) {
		SkApplication.bapiSessionId = sessionId;
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		task.apply(activity).execute();
		waitFor(activity::isFinishing);
		// Requires the task to have set progressDialog, and requires that dialog to be dismissed
		// by the time the activity finishes.
		assertFalse(activity.progressDialog.isShowing());
		next = shadowOf(activity).getNextStartedActivity();
		// getShortClassName gives names such as .CheckoutActivity; when no screen was started, the
		// latest toast text is returned instead.
		return next != null ? next.getComponent().getShortClassName() : ShadowToast.getTextOfLatestToast();
	}

	static void waitFor(BooleanSupplier done) {
		// Up to 500 rounds of 20 ms, about 10 seconds. Each round idles the main looper so that
		// posted callbacks such as onPostExecute run.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
