/*
 * Base screen for the app: every subclass opens an analytics session in onStart and closes it in
 * onStop. Booking screens use the helpers here to show a basket or to end an expired booking.
 */
package com.evrara.app;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.evrara.app.feeds.BapiBasket;

/**
 * The app's screens: each is an analytics session while it is started, and the booking screens
 * end an expired booking session here.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Not assigned by this class, so it may be null or already dismissed; expireBookingSession
	 * checks both before dismissing it.
	 */
	public ProgressDialog progressDialog;

	@Override
	protected void onStart() {
		super.onStart();
		Tracker.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Tracker.endSession(this);
	}

	/**
	 * Closes the loading dialog, tells the user why, forgets the booking session and closes the
	 * screen.
	 */
	public void expireBookingSession(String message) {
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		// Tasks and screens read bapiSessionId from SkApplication, so emptying it here ends the
		// session app-wide, not just for this screen.
		SkApplication.bapiSessionId = "";
		finish();
	}

	/**
	 * Shows the basket's lines and total as this screen's content.
	 */
	protected TextView showBasket(BapiBasket basket) {
		// Returns the view so a caller can add to it; DiscountActivity appends card lines after
		// the total.
		TextView basketView = new TextView(this);
		basketView.setText(basket.getSummary());
		setContentView(basketView);
		return basketView;
	}
}
