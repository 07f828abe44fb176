/*
 * Copies a basket reply into fields and formats it as the text the booking screens display.
 */
package com.evrara.app.feeds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A session's basket as the booking API gives it: the booking id, one text per line and the total.
 */
public class BapiBasket {

	public long bookingId;
	public ArrayList<String> lines = new ArrayList<String>();
	public String total;

	/**
	 * Throws JSONException if bookingId, total or lines is missing, so a caller never gets a
	 * partly filled basket.
	 */
	public BapiBasket(JSONObject basket) throws JSONException {
		bookingId = basket.getLong("bookingId");
		total = basket.getString("total");
		JSONArray items = basket.getJSONArray("lines");
		for (int i = 0; i < items.length(); i++) lines.add(items.getString(i));
	}

	/**
	 * The lines, one a row, then the total, as the booking screens show it.
	 */
	public String getSummary() {
		StringBuilder text = new StringBuilder("Booking " + bookingId + "\n");
		for (String line : lines) text.append(line).append('\n');
		// Example: booking 1001 with the line "1 x Student R90.00" and total R90.00 gives "Booking
		// 1001\n1 x Student R90.00\nTotal: R90.00", with no trailing newline.
		return text.append("Total: ").append(total).toString();
	}
}
