/*
 * Loads the basket in the background under a non-cancellable dialog, then opens DiscountActivity,
 * optionally forwarding a JSON array of cards. Session status 0, 1 or 2 is required before the
 * basket is read. Any other status, a null basket or an exception cancels the task and ends the
 * booking session with a message.
 */
package com.evrara.app.tasks;

import android.content.Intent;
import android.os.AsyncTask;

import com.evrara.app.BaseActivity;
import com.evrara.app.DiscountActivity;
import com.evrara.app.R;
import com.evrara.app.SkApplication;
import com.evrara.app.feeds.Bapi;
import com.evrara.app.feeds.BapiBasket;

import org.json.JSONArray;

public class DiscountTask extends AsyncTask<Void, Void, Void> {

	private static final boolean DEBUG = false;
	private final String TAG = getClass().getSimpleName();

	private BaseActivity activity = null;
	public static BapiBasket bapiBasket = null;
	private String errorMessage = "";
	/**
	 * Set through addCards before execution; when it is null, no cards extra is sent.
	 */
	public JSONArray cards;
	
	/***********************************************************
	 * CONSTRUCTOR
	 ***********************************************************/
	public DiscountTask(BaseActivity activity) {

		this.activity = activity;
	}

	/**
	 * Must be called before launchActivity runs to have any effect, since the array is read only
	 * when the intent is built.
	 */
	public void addCards(JSONArray c) {
		this.cards = c;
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
			if ( (bapiSessionStatus == 0 ) ||
				 (bapiSessionStatus == 1 ) || 
				 (bapiSessionStatus == 2 ) ) {
								
				//Update the basket contents
				bapiBasket = bapi.getBasketItems();

				if (bapiBasket == null){
					errorMessage = "Sorry, there was a problem getting your basket.";
					cancel(true);
				}
			}
			else{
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
			//Launch the discount card activity
			launchActivity();
		}
	}
	
	@Override
	protected void onCancelled() {
		// Reached with an empty message only after an exception, since the other failure paths set
		// their text.
		if (errorMessage.trim().equals(""))
			errorMessage = "Sorry, there was a problem getting your basket.";
		activity.expireBookingSession(errorMessage);
	}
	
	protected void launchActivity(){

		//Share info with the next activity
		Intent intent = new Intent(activity, DiscountActivity.class);
		
		if (this.cards != null) {
			// Sent as its JSON text under the key cards; the receiver must parse it back into an
			// array.
			intent.putExtra("cards", this.cards.toString());
		}

		//Show the next activity
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
		activity.finish();
	}
}
