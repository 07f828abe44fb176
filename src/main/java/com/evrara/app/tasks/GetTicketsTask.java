/*
 * Fetches the tickets of a session through ProfileParser, downloads each ticket's barcode image to
 * local storage, and stores the tickets under a booking id in the local database. An optional
 * progress dialog, enabled by calling setLoader before execute, covers the work. An OnTaskComplete
 * listener is notified on the main thread once it ends.
 */
package com.evrara.app.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.evrara.app.MovieDbAdapter;
import com.evrara.app.feeds.ProfileParser;
import com.evrara.app.feeds.dom4j.SkTicket;
import com.evrara.app.interfaces.OnTaskComplete;

import java.io.File;
import java.util.ArrayList;

public class GetTicketsTask extends AsyncTask<String, Integer, String>
{

	private ProgressDialog mProgressDialog;
	private Context context;
	private long relBookingId;
	private String sessionId;
	private boolean showLoader;
	private OnTaskComplete listener;

	public GetTicketsTask(Context context, long bookingId, String sessionId) {
		this.context = context;
		this.relBookingId = bookingId;
		this.showLoader = false;
		this.sessionId = sessionId;
	}

	public void setOnTaskCompleteListener(OnTaskComplete listener) {
		this.listener = listener;
	}

	/**
	 * Must run before execute: onPreExecute and onPostExecute touch the dialog only when this flag
	 * is set, and the dialog is created only here.
	 */
	public void setLoader() {
		this.showLoader = true;
		this.mProgressDialog = new ProgressDialog(context);
		this.mProgressDialog.setMessage("Downloading");
	}

	/**
	 * Every field is derived from i; for example, i = 2 gives ComplexName:2, admit 2 and price 2.
	 */
	private SkTicket testTicket(int i) {
		SkTicket ticket = new SkTicket();
		ticket.setCashierPrincipal("CashierPrincipal:"+i);
		ticket.setComplexId(i);
		ticket.setComplexName("ComplexName:"+i);
		ticket.setScreenId(i);
		ticket.setScreenName("ScreenName:"+i);
		ticket.setMovieId(i);
		ticket.setMovieName("MovieName:"+i);
		ticket.setMovieTicketId(i);
		ticket.setAdmit(i);
		ticket.setAgeRestriction("AgeRestriction:"+i);
		ticket.setPrice(Integer.toString(i));
		ticket.setReferenceNumber(i);
		ticket.setRetrievalToken("RetrievalToken:"+i);
		ticket.setSeats("Seats:"+i);
		ticket.setShowDateTime("ShowDateTime:"+i);
		ticket.setSiteId("SiteID:"+i);
		ticket.setTicketTypes("TicketTypes:"+i);
		ticket.setAltCurrencyPrice(Integer.toString(i));
		ticket.setAltCurrencySymbol("AlternateCurrencySymbol:"+i);
		ticket.setBarcodeUrl("http://www.media-host.example/samples/testTicket.jpg");
		ticket.setBarcodeScanned("BarcodeScanned:"+i);
		ticket.setBookingFee("BookingFee:"+i);
		ticket.setBarcodeReference("Reference:"+i);
		return ticket;
	}
	@Override
	protected String doInBackground(String... sUrl) {

		ProfileParser pp = new ProfileParser(context);
		MovieDbAdapter mDB = new MovieDbAdapter(this.context);
		ArrayList<SkTicket> tickets = pp.getTickets(sessionId);
		

		for (int i = 0; i < tickets.size(); i++) {
			try {
				
				File saveDir = null; 

				// External storage is preferred; the data directory is used only when no external
				// directory is reported.
				if (Environment.getExternalStorageDirectory() == null)
				saveDir = new File(Environment.getDataDirectory() + "/sk/tickets/");
				else
					
				saveDir = new File(Environment.getExternalStorageDirectory() + "/sk/tickets/");

				// A failed download leaves that ticket's local barcode path unset but does not
				// stop the others.
				String savePath = DownloadFileTask.download(tickets.get(i).getBarcodeUrl(), saveDir, tickets.get(i).getBarcodeFileName());
				tickets.get(i).setBarcodeLocalPath(savePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The delete and insert run after the loop whatever the download outcomes, so tickets are
		// stored even without local barcode paths.
		mDB.deleteTickets(relBookingId);
		mDB.insertTickets(relBookingId, tickets);
		
		return null;
	}

	/**
	 * Before starting background thread
	 * Show Progress Bar Dialog
	 * */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showLoader) this.mProgressDialog.show();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (showLoader) this.mProgressDialog.dismiss();
		// The listener fires after every run that reaches onPostExecute, whether or not each
		// barcode downloaded.
		if (listener != null) this.listener.onTaskCompleted();
	}

}
