/*
 * Asks the feed to cancel the booking in the background when a booking session id is present, with
 * no dialog or follow-up screen. Errors cancel the task without telling the user.
 */
package com.evrara.app.tasks;

import android.os.AsyncTask;

import com.evrara.app.BaseActivity;
import com.evrara.app.SkApplication;
import com.evrara.app.feeds.Bapi;
import com.evrara.app.feeds.BapiBasket;

public class CancelBookingTask extends AsyncTask<Void, Void, Void> {

	private static final boolean DEBUG = false;
	private final String TAG = getClass().getSimpleName();

	private BaseActivity activity = null;
	public static BapiBasket bapiBasket = null;
	private boolean cancelBooking = false;	
	
	/***********************************************************
	 * CONSTRUCTOR
	 ***********************************************************/
	public CancelBookingTask(BaseActivity activity) {

		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			Bapi bapi = new Bapi(activity);

			//First check whether user is logged
			if (!"".equals(SkApplication.bapiSessionId)) {
				//If user is logged in, cancel booking
				cancelBooking = true;
				bapi.cancelBooking();
			}
		}
		catch (Exception e) {cancel(true);}

		return null;
	}

	@Override
	protected void onPostExecute(Void param) {
		
		if(cancelBooking){
			//Reset flag
			cancelBooking = false;
		}

		if (isCancelled()){
			onCancelled();
		}
	}
}
