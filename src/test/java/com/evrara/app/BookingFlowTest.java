/*
 * Drives each booking task against sample sessions on the test booking server and checks where the
 * task ends: the screen it opens, or the toast it expires the session with. Session ids such as
 * S100 or ENDED name entries in the server's sample data. The server's sessions map shows what the
 * calls changed.
 */
package com.evrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evrara.app.tasks.BookingCompleteTask;
import com.evrara.app.tasks.CancelBookingTask;
import com.evrara.app.tasks.CheckoutTask;
import com.evrara.app.tasks.CreditCardTask;
import com.evrara.app.tasks.DiscountTask;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

public class BookingFlowTest extends BookingServerTest {

	/**
	 * The message several tasks expire the session with when the basket cannot be read.
	 */
	private static final String BASKET_PROBLEM = "Sorry, there was a problem getting your basket.";

	@Test
	public void checkoutConfirmsTheBookingAndShowsTheBasket() {
		// On S500, checkout finalizes the basket and leaves the session in state 2, which Bapi
		// documents as confirmed.
		assertEquals(".CheckoutActivity", outcome("S500", CheckoutTask::new));
		assertTrue(server.sessions.get("S500").basketFinal);
		assertEquals(2, server.sessions.get("S500").state);
		assertTrue(shownText(CheckoutActivity.class).contains("1 x Student R90.00"));

		// S400 fails confirmation, so the session ends with this message and expireBookingSession
		// empties bapiSessionId.
		assertEquals("Sorry, there was a problem confirming your booking", outcome("S400", CheckoutTask::new));
		assertEquals("", SkApplication.bapiSessionId);
		assertEquals(BASKET_PROBLEM, outcome("ENDED", CheckoutTask::new));
	}

	@Test
	public void creditCardNeedsAConfirmedBooking() {
		// S200 and S100 both open the card screen, and S100 is moved to the confirmed state 2 on
		// the way.
		assertEquals(".CreditCardActivity", outcome("S200", CreditCardTask::new));
		assertEquals(".CreditCardActivity", outcome("S100", CreditCardTask::new));
		assertEquals(2, server.sessions.get("S100").state);
		assertTrue(shownText(CreditCardActivity.class).contains("2 x Adult R180.00"));
		String processed = RuntimeEnvironment.getApplication().getString(R.string.flashBookingProcessed);
		// Sessions past or short of confirmation expire with the app's own string resources,
		// compared through the resource and not literal text.
		assertEquals(processed, outcome("S300", CreditCardTask::new));
		String notComplete = RuntimeEnvironment.getApplication().getString(R.string.flashBookingNotComplete);
		assertEquals(notComplete, outcome("S500", CreditCardTask::new));
		assertEquals(BASKET_PROBLEM, outcome("S600", CreditCardTask::new));
	}

	@Test
	public void discountPassesTheMembersCards() throws Exception {
		final JSONArray cards = new JSONArray("[\"Gold card 1234\",\"Student card 77\"]");
		// A lambda instead of DiscountTask::new, so that addCards runs before outcome executes the
		// task.
		assertEquals(".DiscountActivity", outcome("S100", activity -> {
			DiscountTask task = new DiscountTask(activity);
			task.addCards(cards);
			return task;
		}));
		// The cards follow the total line in the order they were given.
		assertTrue(shownText(DiscountActivity.class).endsWith("Total: R180.00\nGold card 1234\nStudent card 77"));
		assertEquals(BASKET_PROBLEM, outcome("ENDED", DiscountTask::new));
	}

	@Test
	public void bookingCompleteOpensOnlyWithABasket() {
		assertEquals(".BookingCompleteActivity", outcome("S100", BookingCompleteTask::new));
		// bapiBasket is static on the task class, so it still holds the S100 basket after the
		// screen opened.
		assertEquals(1001, BookingCompleteTask.bapiBasket.bookingId);
		assertEquals("Booking completed.", outcome("S400", BookingCompleteTask::new));
	}

	@Test
	public void cancelDropsTheBookingOnlyForALiveSession() throws Exception {
		SkApplication.bapiSessionId = "";
		new CancelBookingTask(Robolectric.setupActivity(MainActivity.class)).execute().get(10, TimeUnit.SECONDS);
		// With no session id, the task makes no request at all.
		assertEquals(0, server.requests.get());

		SkApplication.bapiSessionId = "S100";
		new CancelBookingTask(Robolectric.setupActivity(MainActivity.class)).execute().get(10, TimeUnit.SECONDS);
		assertFalse(server.sessions.get("S100").hasBasket);
	}

	private String shownText(Class<? extends BaseActivity> screen) {
		// Builds the opened screen with the Intent that outcome captured. The content's first
		// child is the TextView that showBasket set.
		BaseActivity activity = Robolectric.buildActivity(screen, next).setup().get();
		return ((TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}
}
