/*
 * Brings the booking to a confirmed state before opening CreditCardActivity, working in the
 * background under a non-cancellable dialog. It requires session status 1, loads the basket, and
 * then reads the session state. State 3 aborts as already processed, any state other than 2
 * triggers one confirmation attempt, and the state must be 2 afterwards. Once confirmed, the
 * basket is reloaded so the next screen sees the final contents.
 */
package com.evrara.app.tasks;

import android.content.Intent;
import android.os.AsyncTask;

import com.evrara.app.BaseActivity;
import com.evrara.app.CreditCardActivity;
import com.evrara.app.R;
import com.evrara.app.SkApplication;
import com.evrara.app.feeds.Bapi;
import com.evrara.app.feeds.BapiBasket;

public class CreditCardTask extends AsyncTask<Void, Void, Void> {

	private static final boolean DEBUG = false;
	private final String TAG = getClass().getSimpleName();

	private BaseActivity activity = null;
	public static BapiBasket bapiBasket = null;
	private String errorMessage = "";
	
	/***********************************************************
	 * CONSTRUCTOR
	 ***********************************************************/
	public CreditCardTask(BaseActivity activity) {

		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Show loading progressDialog
		activity.progressDialog = SkApplication.showLoadingDialogMessage(activity, "Loading session...", true);
		
		//setup the progress dialog so it can't be cancelled
		activity.progressDialog.setCancelable(false);
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {

			Bapi bapi = new Bapi(activity);
			
			int bapiSessionStatus = bapi.checkSession();
			// Unlike CheckoutTask and DiscountTask, status 0 and status 2 are rejected here; only
			// 1 proceeds.
			if (bapiSessionStatus != 1)
				cancel(true);
			else {
				
				bapiBasket = bapi.getBasketItems();
				
				if (bapiBasket == null)
					cancel(true);
				else{
					
					int bapiSessionState = bapi.getSessionState();
					if (bapiSessionState == 3){
						errorMessage = activity.getString(R.string.flashBookingProcessed);
						cancel(true);
					}
					else{
						
						if (bapiSessionState != 2){
							
							bapi.confirmBooking();
							// Success is judged by reading the state again rather than by
							// confirmBooking's result: state 1 becoming 2 proceeds, while state 1
							// staying 1 fails below.
							bapiSessionState = bapi.getSessionState();
						}
						
						if (bapiSessionState != 2){
							
							errorMessage = activity.getString(R.string.flashBookingNotComplete);
							cancel(true);
						}
						else {
							
							bapiBasket = bapi.getBasketItems();
							if (bapiBasket == null){
								errorMessage = "Sorry, there was a problem getting your basket.";
								cancel(true);
							}
						}
					}
				}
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
			//Launch the credit card activity
			launchActivity();
		}
	}
	
	@Override
	protected void onCancelled() {
		// An empty message means a path with no specific reason, such as a wrong session status, a
		// null first basket or an exception.
		if (errorMessage.trim().equals(""))
			errorMessage = "Sorry, there was a problem getting your basket.";
		activity.expireBookingSession(errorMessage);
	}
	
	protected void launchActivity(){

		//Share info with the next activity
		Intent intent = new Intent(activity, CreditCardActivity.class);

		//Show the next activity
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
		// Finishing here drops the current screen from the back stack.
		activity.finish();
	}
}
