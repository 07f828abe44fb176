/*
 * SQLite helper for the app's single database file, at version 1. onCreate builds the movies,
 * times and tickets tables, and the ticket methods copy SkTicket values to and from the tickets
 * table by booking id. TICKET_COLUMNS drives both the table's text columns and the order in which
 * insertTickets writes and getTickets reads them by index.
 */
package com.evrara.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrara.app.feeds.dom4j.SkTicket;

import java.util.ArrayList;

/**
 * The local database: movies and their show times for the filters, and the tickets of each
 * booking. Show dates are yyyyMMdd numbers; id lists are stored with commas on both sides
 * (",5,12,").
 */
public class MovieDbAdapter extends SQLiteOpenHelper {

	/**
	 * Order matters: onCreate, insertTickets and getTickets all use these names by position.
	 * Adding or moving a column means changing all three places together.
	 */
	private static final String[] TICKET_COLUMNS = { "movie_name", "complex_name", "screen_name", "seats",
			"show_date_time", "reference", "barcode_url", "barcode_local_path" };

	public MovieDbAdapter(Context context) {
		super(context, "evrara.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE movies (_id INTEGER PRIMARY KEY, nouveau INTEGER NOT NULL DEFAULT 0, "
				+ "coming_soon INTEGER NOT NULL DEFAULT 0, performance_count INTEGER NOT NULL DEFAULT 0, genre_ids TEXT)");
		db.execSQL("CREATE TABLE times (movie_id INTEGER NOT NULL, date INTEGER NOT NULL, cinema_ids TEXT)");
		// String.join builds "booking_id INTEGER NOT NULL, movie_name TEXT, complex_name TEXT, ...
		// barcode_local_path TEXT". The final TEXT is appended because join only puts the
		// separator between names.
		db.execSQL("CREATE TABLE tickets (booking_id INTEGER NOT NULL, " + String.join(" TEXT, ", TICKET_COLUMNS) + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void deleteTickets(long bookingId) {
		// Removes every ticket row of the booking. insertTickets does not, so calling this first
		// keeps a booking's tickets from being stored twice.
		getWritableDatabase().delete("tickets", "booking_id = ?", new String[] { Long.toString(bookingId) });
	}

	public void insertTickets(long bookingId, ArrayList<SkTicket> tickets) {
		SQLiteDatabase db = getWritableDatabase();
		for (SkTicket ticket : tickets) {
			String[] values = { ticket.getMovieName(), ticket.getComplexName(), ticket.getScreenName(), ticket.getSeats(),
					ticket.getShowDateTime(), ticket.getBarcodeReference(), ticket.getBarcodeUrl(), ticket.getBarcodeLocalPath() };
			ContentValues row = new ContentValues();
			row.put("booking_id", bookingId);
			for (int i = 0; i < values.length; i++) row.put(TICKET_COLUMNS[i], values[i]);
			// One row per ticket; a null value from a getter is stored as NULL.
			db.insert("tickets", null, row);
		}
	}

	public ArrayList<SkTicket> getTickets(long bookingId) {
		ArrayList<SkTicket> tickets = new ArrayList<SkTicket>();
		Cursor cursor = getReadableDatabase().query("tickets", TICKET_COLUMNS, "booking_id = ?",
				new String[] { Long.toString(bookingId) }, null, null, "rowid");
		while (cursor.moveToNext()) {
			SkTicket ticket = new SkTicket();
			ticket.setMovieName(cursor.getString(0));
			ticket.setComplexName(cursor.getString(1));
			ticket.setScreenName(cursor.getString(2));
			ticket.setSeats(cursor.getString(3));
			ticket.setShowDateTime(cursor.getString(4));
			ticket.setBarcodeReference(cursor.getString(5));
			ticket.setBarcodeUrl(cursor.getString(6));
			ticket.setBarcodeLocalPath(cursor.getString(7));
			tickets.add(ticket);
		}
		cursor.close();
		return tickets;
	}
}
