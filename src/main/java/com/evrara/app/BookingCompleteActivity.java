/*
 * Screen opened after a finished booking: it shows the static basket from BookingCompleteTask and
 * runs GetTicketsTask for that booking's id and session. When the task calls back, it pages
 * through the tickets the local database holds for that id.
 */
package com.evrara.app;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evrara.app.interfaces.OnTaskComplete;
import com.evrara.app.tasks.BookingCompleteTask;
import com.evrara.app.tasks.GetTicketsTask;

/**
 * Shows the basket that BookingCompleteTask left, fetches the booking's tickets and shows them one
 * per page.
 */
public class BookingCompleteActivity extends BaseActivity implements OnTaskComplete {

	private long bookingId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_complete);
		((TextView) findViewById(R.id.textBasket)).setText(BookingCompleteTask.bapiBasket.getSummary());
		bookingId = BookingCompleteTask.bapiBasket.bookingId;

		GetTicketsTask getTicketsTask = new GetTicketsTask(this, bookingId, SkApplication.bapiSessionId);
		getTicketsTask.setLoader();
		getTicketsTask.setOnTaskCompleteListener(this);
		getTicketsTask.execute();
	}

	@Override
	public void onTaskCompleted() {
		ViewPager ticketPager = (ViewPager) findViewById(R.id.ticketPager);
		// Reads the tickets back by the bookingId saved in onCreate, in insertion order, with an
		// empty list if none are stored for this id, so they must be saved under that id before
		// the callback.
		ticketPager.setAdapter(new TicketPagerAdapter(this, new MovieDbAdapter(this).getTickets(bookingId)));
	}
}
