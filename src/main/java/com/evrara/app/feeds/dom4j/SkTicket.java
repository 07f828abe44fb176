/*
 * Data holder for one ticket. ProfileParser fills it from the tickets feed, and MovieDbAdapter
 * writes and reads the eight fields that have getters. getBarcodeFileName builds the barcode
 * file's name from two of the fields. Beyond that name and the accessors it has no behaviour.
 */
package com.evrara.app.feeds.dom4j;

/**
 * One ticket of a booking, as the profile's tickets feed gives it, with where its barcode image
 * was saved on this device.
 */
public class SkTicket {

	/**
	 * Until a setter runs, int fields stay 0 and string fields stay null; barcodeLocalPath alone
	 * has an initial value.
	 */
	private String cashierPrincipal;
	private int complexId;
	private String complexName;
	private int screenId;
	private String screenName;
	private int movieId;
	private String movieName;
	private int movieTicketId;
	private int admit;
	private String ageRestriction;
	private String price;
	private int referenceNumber;
	private String retrievalToken;
	private String seats;
	private String showDateTime;
	private String siteId;
	private String ticketTypes;
	private String altCurrencyPrice;
	private String altCurrencySymbol;
	private String barcodeUrl;
	private String barcodeScanned;
	private String bookingFee;
	/**
	 * Stored in the tickets table's reference column and read back from it, not under a column of
	 * its own name.
	 */
	private String barcodeReference;
	/** "" until the barcode image has been downloaded. */
	private String barcodeLocalPath = "";

	/**
	 * The ticket's own barcode file: its ticket id and barcode reference, unique per ticket.
	 */
	public String getBarcodeFileName() {
		// Example: movieTicketId 7 and reference AB12 give barcode_7_AB12.png; a null reference
		// appears as the text null in the name.
		return "barcode_" + movieTicketId + "_" + barcodeReference + ".png";
	}

	/**
	 * These getter and setter pairs are the eight values MovieDbAdapter stores per ticket, so
	 * changing one needs the matching change to its columns.
	 */
	public String getBarcodeLocalPath() { return barcodeLocalPath; }
	public void setBarcodeLocalPath(String barcodeLocalPath) { this.barcodeLocalPath = barcodeLocalPath; }
	public String getBarcodeUrl() { return barcodeUrl; }
	public void setBarcodeUrl(String barcodeUrl) { this.barcodeUrl = barcodeUrl; }
	public String getBarcodeReference() { return barcodeReference; }
	public void setBarcodeReference(String barcodeReference) { this.barcodeReference = barcodeReference; }
	public String getComplexName() { return complexName; }
	public void setComplexName(String complexName) { this.complexName = complexName; }
	public String getScreenName() { return screenName; }
	public void setScreenName(String screenName) { this.screenName = screenName; }
	public String getMovieName() { return movieName; }
	public void setMovieName(String movieName) { this.movieName = movieName; }
	public String getSeats() { return seats; }
	public void setSeats(String seats) { this.seats = seats; }
	public String getShowDateTime() { return showDateTime; }
	public void setShowDateTime(String showDateTime) { this.showDateTime = showDateTime; }
	/**
	 * Setters without getters follow. ProfileParser sets movieTicketId, which getBarcodeFileName
	 * reads; this class holds the other values but does not read them.
	 */
	public void setMovieTicketId(int movieTicketId) { this.movieTicketId = movieTicketId; }
	public void setCashierPrincipal(String cashierPrincipal) { this.cashierPrincipal = cashierPrincipal; }
	public void setComplexId(int complexId) { this.complexId = complexId; }
	public void setScreenId(int screenId) { this.screenId = screenId; }
	public void setMovieId(int movieId) { this.movieId = movieId; }
	public void setAdmit(int admit) { this.admit = admit; }
	public void setAgeRestriction(String ageRestriction) { this.ageRestriction = ageRestriction; }
	public void setPrice(String price) { this.price = price; }
	public void setReferenceNumber(int referenceNumber) { this.referenceNumber = referenceNumber; }
	public void setRetrievalToken(String retrievalToken) { this.retrievalToken = retrievalToken; }
	public void setSiteId(String siteId) { this.siteId = siteId; }
	public void setTicketTypes(String ticketTypes) { this.ticketTypes = ticketTypes; }
	public void setAltCurrencyPrice(String altCurrencyPrice) { this.altCurrencyPrice = altCurrencyPrice; }
	public void setAltCurrencySymbol(String altCurrencySymbol) { this.altCurrencySymbol = altCurrencySymbol; }
	public void setBarcodeScanned(String barcodeScanned) { this.barcodeScanned = barcodeScanned; }
	public void setBookingFee(String bookingFee) { this.bookingFee = bookingFee; }
}
