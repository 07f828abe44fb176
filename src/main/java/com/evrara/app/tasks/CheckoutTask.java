/*
 * Confirms a booking and reloads the basket in the background under a non-cancellable dialog, then
 * moves to CheckoutActivity. The session must report status 0, 1 or 2. The basket is finalized
 * before the booking is confirmed, and it is read again only after confirmation succeeds. Every
 * failure cancels the task, and cancellation passes a message to the activity's
 * expireBookingSession.
 */
package com.evrara.app.tasks;

import android.content.Intent;
import android.os.AsyncTask;

import com.evrara.app.BaseActivity;
import com.evrara.app.CheckoutActivity;
import com.evrara.app.R;
import com.evrara.app.SkApplication;
import com.evrara.app.feeds.Bapi;
import com.evrara.app.feeds.BapiBasket;

public class CheckoutTask extends AsyncTask<Void, Void, Void> {

	private static final boolean DEBUG = false;
	private final String TAG = getClass().getSimpleName();

	private BaseActivity activity = null;
	public static BapiBasket bapiBasket = null;
	private String errorMessage = "";
	
	/***********************************************************
	 * CONSTRUCTOR
	 ***********************************************************/
	public CheckoutTask(BaseActivity activity) {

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
			
			int bapiSessionStatus = bapi.checkSession();
			// Example: status 3 skips all feed work and cancels with errorMessage still empty, so
			// onCancelled supplies the default basket message.
			if ( (bapiSessionStatus == 0 ) ||
				 (bapiSessionStatus == 1 ) || 
				 (bapiSessionStatus == 2 ) ) {
				
				bapi.finalizeBasket();
				
				// A false result leaves the basket as it was and skips the reload.
				if (!bapi.confirmBooking()) {
					
					errorMessage = "Sorry, there was a problem confirming your booking";
					cancel(true); 
				}
				else {
					
					//Update the basket contents
					bapiBasket = bapi.getBasketItems();
	
					if (bapiBasket == null){
						errorMessage = "Sorry, there was a problem getting your basket.";
						cancel(true);
					}
				}					
			}
			else
				cancel(true);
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
			//Launch the checkout activity
			launchActivity();
		}
	}
	
	@Override
	protected void onCancelled() {
		// Fallback for the paths that cancel without a message, such as an exception or a session
		// status that is not accepted.
		if (errorMessage.trim().equals(""))
			errorMessage = "Sorry, there was a problem getting your basket.";
		activity.expireBookingSession(errorMessage);
	}
	
	protected void launchActivity(){

		//Share info with the next activity
		Intent intent = new Intent(activity, CheckoutActivity.class);

		//Show the next activity
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
		// Finishing this activity keeps it off the back stack behind the checkout screen.
		activity.finish();
	}
}
