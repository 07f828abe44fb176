/*
 * Fetches the basket in the background behind a non-cancellable loading dialog, then opens
 * BookingCompleteActivity and finishes the current activity. The fetched basket is kept in a
 * public static field so it stays available after the task ends. Any exception or a null basket
 * cancels the task, and the cancel path ends the booking session through the activity.
 */
package com.evrara.app.tasks;

import android.content.Intent;
import android.os.AsyncTask;

import com.evrara.app.BaseActivity;
import com.evrara.app.BookingCompleteActivity;
import com.evrara.app.R;
import com.evrara.app.SkApplication;
import com.evrara.app.feeds.Bapi;
import com.evrara.app.feeds.BapiBasket;

public class BookingCompleteTask extends AsyncTask<Void, Void, Void> {

	private static final boolean DEBUG = false;
	private final String TAG = getClass().getSimpleName();

	private BaseActivity activity = null;
	/**
	 * Static, so each run overwrites the value left by the previous run.
	 */
	public static BapiBasket bapiBasket = null;
	private String errorMessage = "";
	
	/***********************************************************
	 * CONSTRUCTOR
	 ***********************************************************/
	public BookingCompleteTask(BaseActivity activity) {

		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Show loading progressDialog
		activity.progressDialog = SkApplication.showLoadingDialogMessage(activity, "Loading basket...", true);
		
		//setup the progress dialog so it can't be cancelled
		activity.progressDialog.setCancelable(false);
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {

			Bapi bapi = new Bapi(activity);
			
			bapiBasket = bapi.getBasketItems();
			if (bapiBasket == null){
				errorMessage = "Sorry, there was a problem getting your basket.";
				cancel(true);
			}
		}
		catch (Exception e) {cancel(true);}

		return null;
	}

	@Override
	protected void onPostExecute(Void param) {
		
		// Dismiss loading progressDialog
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		
		if (isCancelled()){
			onCancelled();
		}
		else {
			//Launch the booking complete activity
			launchActivity();
		}
	}
	
	@Override
	protected void onCancelled() {
		// Replaces any message set in the background, so expireBookingSession always receives this
		// text.
		errorMessage = "Booking completed.";
		activity.expireBookingSession(errorMessage);
	}
	
	protected void launchActivity(){

		//Share info with the next activity
		Intent intent = new Intent(activity, BookingCompleteActivity.class);

		//Show the next activity
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
		// Finishing removes the current screen from the back stack, so pressing back does not
		// return to it.
		activity.finish();
	}
}
