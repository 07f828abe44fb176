/*
 * Downloads a session's tickets feed with dom4j's SAXReader and maps each ticket element to an
 * SkTicket, all or nothing.
 */
package com.evrara.app.feeds;

import android.content.Context;

import com.evrara.app.SkApplication;
import com.evrara.app.feeds.dom4j.SkTicket;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Reads the profile's feeds from the booking server; the tickets feed is XML, one Ticket element
 * per ticket.
 */
public class ProfileParser {

	private Context context;

	public ProfileParser(Context context) {
		this.context = context;
	}

	/**
	 * The session's tickets; an empty list where the feed can't be had.
	 */
	public ArrayList<SkTicket> getTickets(String sessionId) {
		ArrayList<SkTicket> tickets = new ArrayList<SkTicket>();
		try {
			URL url = new URL(SkApplication.serverUrl + "/profile/tickets?sessionId=" + URLEncoder.encode(sessionId, "UTF-8"));
			// Only direct Ticket children of the root are read; other elements are ignored.
			for (Element element : new SAXReader().read(url).getRootElement().elements("Ticket")) {
				SkTicket ticket = new SkTicket();
				// A missing or non-numeric MovieTicketId throws NumberFormatException, which the
				// catch below turns into an empty result.
				ticket.setMovieTicketId(Integer.parseInt(element.elementTextTrim("MovieTicketId")));
				ticket.setMovieName(element.elementText("MovieName"));
				ticket.setComplexName(element.elementText("ComplexName"));
				ticket.setScreenName(element.elementText("ScreenName"));
				ticket.setSeats(element.elementText("Seats"));
				ticket.setShowDateTime(element.elementText("ShowDateTime"));
				ticket.setBarcodeReference(element.elementText("Reference"));
				// Only the id and barcode URL are trimmed; the text fields keep their whitespace
				// as sent. barcodeLocalPath is left at its default.
				ticket.setBarcodeUrl(element.elementTextTrim("BarcodeUrl"));
				tickets.add(ticket);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Clears any tickets parsed before the failure, so a caller never sees a partial list.
			tickets.clear();
		}
		return tickets;
	}
}
