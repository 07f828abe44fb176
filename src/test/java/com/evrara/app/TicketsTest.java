/*
 * Robolectric tests of the ticket flow. They fetch a session's tickets into the database along
 * with their barcode images, show one pager page per booked ticket, and download files into a
 * folder. Each asynchronous task reports through a completion listener or a future, and the test
 * waits on that before asserting.
 */
package com.evrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evrara.app.feeds.Bapi;
import com.evrara.app.feeds.dom4j.SkTicket;
import com.evrara.app.tasks.BookingCompleteTask;
import com.evrara.app.tasks.DownloadFileTask;
import com.evrara.app.tasks.GetTicketsTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class TicketsTest extends BookingServerTest {

	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void getTicketsStoresTheSessionsTicketsWithTheirBarcodes() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		MovieDbAdapter db = new MovieDbAdapter(activity);
		SkTicket earlier = new SkTicket();
		earlier.setSeats("Z9");
		// A stale ticket for booking 1001. The later check for exactly two tickets expects the
		// task to replace what is stored, not append to it.
		db.insertTickets(1001, new ArrayList<SkTicket>(Arrays.asList(earlier)));

		// A one-element array lets the lambda set the flag while capturing only an effectively
		// final local.
		final boolean[] called = { false };
		GetTicketsTask task = new GetTicketsTask(activity, 1001, "S100");
		task.setOnTaskCompleteListener(() -> called[0] = true);
		task.execute();
		waitFor(() -> called[0]);

		ArrayList<SkTicket> tickets = db.getTickets(1001);
		assertEquals(2, tickets.size());
		assertEquals("F7", tickets.get(0).getSeats());
		assertEquals("F8", tickets.get(1).getSeats());
		// Each ticket needs its own barcode file, or one image would overwrite the other.
		assertNotEquals(tickets.get(0).getBarcodeLocalPath(), tickets.get(1).getBarcodeLocalPath());
		for (SkTicket ticket : tickets) assertTrue(new File(ticket.getBarcodeLocalPath()).isFile());

		// Cleared so the wait below tracks the second task, not the first.
		called[0] = false;
		task = new GetTicketsTask(activity, 1006, "S600");
		task.setOnTaskCompleteListener(() -> called[0] = true);
		task.execute();
		waitFor(() -> called[0]);
		assertEquals(1, db.getTickets(1006).size());
		// A ticket without a barcode image is still stored, with an empty local path.
		assertEquals("", db.getTickets(1006).get(0).getBarcodeLocalPath());
	}

	@Test
	public void bookingCompleteShowsOnePagePerTicket() throws Exception {
		// Both statics are set before setupActivity, which runs the activity's creation.
		SkApplication.bapiSessionId = "S100";
		BookingCompleteTask.bapiBasket = new Bapi(null).getBasketItems();
		BookingCompleteActivity activity = Robolectric.setupActivity(BookingCompleteActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.ticketPager);
		// The adapter is attached asynchronously, so the page count can't be read straight away.
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());

		View page = (View) pager.getAdapter().instantiateItem(pager, 1);
		assertEquals("Seat(s): F8", text(page, R.id.text_seat_numbers));
		assertEquals("Evrara Mall (Screen 3)", text(page, R.id.text_movie_summary));
		assertEquals("EV1001B", text(page, R.id.text_barcode_reference_number));
		assertEquals("24 Dec 19:30", text(page, R.id.text_movie_date));
	}

	@Test
	public void pagesSkipMissingBarcodesAndHideAnEmptyDate() {
		SkTicket shown = new SkTicket();
		shown.setBarcodeLocalPath("stubs/server/barcodes/ev1001a.png");
		shown.setShowDateTime("");
		SkTicket missing = new SkTicket();
		missing.setBarcodeLocalPath("stubs/server/barcodes/none.png");
		BookingCompleteActivity activity = Robolectric.buildActivity(BookingCompleteActivity.class).get();
		ViewPager pager = new ViewPager(activity);
		TicketPagerAdapter adapter = new TicketPagerAdapter(activity, new ArrayList<SkTicket>(Arrays.asList(missing, shown)));
		// The ticket whose barcode file doesn't exist is dropped, so position 0 holds the
		// remaining ticket despite the list order.
		assertEquals(1, adapter.getCount());
		View page = (View) adapter.instantiateItem(pager, 0);
		assertEquals(View.GONE, page.findViewById(R.id.text_movie_date).getVisibility());
	}

	@Test
	public void downloadFileTaskDownloadsTheList() throws Exception {
		File dir = new File(folder.getRoot(), "sk");
		DownloadFileTask task = new DownloadFileTask(Robolectric.setupActivity(MainActivity.class));
		task.setUrl(SkApplication.serverUrl + "/barcodes/ev1001a.png");
		task.addUrl(SkApplication.serverUrl + "/barcodes/ev1001b.png");
		task.setFileName("a.png");
		task.addFileName("b.png");
		// The leading separator is stripped, yet the files must still land in dir.
		task.setPath(dir.getAbsolutePath().substring(1));
		// The timeout makes a stalled download fail the test instead of hanging it.
		task.execute().get(10, TimeUnit.SECONDS);
		StartAndFiltersTest.idle();
		assertTrue(new File(dir, "a.png").isFile());
		// Matching byte length with the source image shows the file was copied whole.
		assertEquals(new File("stubs/server/barcodes/ev1001b.png").length(), new File(dir, "b.png").length());
	}

	@Test
	public void downloadRefusesNamesOutsideTheFolder() throws Exception {
		File dir = folder.newFolder("tickets");
		String url = SkApplication.serverUrl + "/barcodes/ev1001a.png";
		// The colon becomes a hyphen, and the full written path is returned.
		assertEquals(dir + "/12-30.png", DownloadFileTask.download(url, dir, "12:30.png"));
		assertTrue(new File(dir, "12-30.png").isFile());
		// One name climbs to the parent; the other reaches a sibling folder whose name begins with
		// "tickets".
		for (String name : new String[] { "../x.png", "../tickets2/x.png" }) {
			try {
				DownloadFileTask.download(url, dir, name);
				fail(name);
			} catch (Exception expected) {
				assertFalse(new File(folder.getRoot(), "x.png").exists());
			}
		}
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
