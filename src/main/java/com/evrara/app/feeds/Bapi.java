/*
 * Sends booking API requests for the current session. Each public method makes one HTTP call
 * through call and reads a single field of the JSON reply. The URL is built from
 * SkApplication.serverUrl and bapiSessionId at the moment of the call. Nothing is caught here:
 * network, HTTP and JSON failures all reach the caller as exceptions.
 */
package com.evrara.app.feeds;

import android.content.Context;

import com.evrara.app.SkApplication;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Booking API client: each call acts on the session SkApplication.bapiSessionId and answers in
 * JSON. An unknown or ended session answers checkSession with a status outside 0 to 2.
 */
public class Bapi {

	private Context context;

	public Bapi(Context context) {
		this.context = context;
	}

	public int checkSession() throws Exception {
		return call("GET", "status").getInt("status");
	}

	/**
	 * 2 once the booking is confirmed, 3 once it is processed.
	 */
	public int getSessionState() throws Exception {
		return call("GET", "state").getInt("state");
	}

	public void finalizeBasket() throws Exception {
		call("POST", "finalize");
	}

	/**
	 * True when the booking is now confirmed.
	 */
	public boolean confirmBooking() throws Exception {
		return call("POST", "confirm").getBoolean("confirmed");
	}

	/**
	 * The basket, or null where the session has none.
	 */
	public BapiBasket getBasketItems() throws Exception {
		JSONObject basket = call("GET", "basket");
		// A reply without bookingId counts as no basket. One that has it but lacks lines or total
		// throws from BapiBasket.
		return basket.has("bookingId") ? new BapiBasket(basket) : null;
	}

	public void cancelBooking() throws Exception {
		call("POST", "cancel");
	}

	private JSONObject call(String method, String action) throws Exception {
		// The session id is URL-encoded into the path, so the request goes to
		// serverUrl/bapi/<id>/<action>.
		URL url = new URL(SkApplication.serverUrl + "/bapi/" + URLEncoder.encode(SkApplication.bapiSessionId, "UTF-8") + "/" + action);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(method);
		// getInputStream throws an IOException for an HTTP error status, so such replies are not
		// parsed. The try closes the stream and finally disconnects.
		try (InputStream input = connection.getInputStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The whole body is read before decoding, so a multi-byte UTF-8 character split across
			// reads still decodes intact.
			for (int count; (count = input.read(buffer)) != -1;) body.write(buffer, 0, count);
			return new JSONObject(body.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}
}
