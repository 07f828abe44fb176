/*
 * Shows one page per booked ticket in a ViewPager, each holding the ticket's barcode image from a
 * local file with its seats, cinema, screen, reference and show time. The constructor drops
 * tickets whose barcode file is missing, so getCount counts only pages that can be drawn.
 * instantiateItem inflates and attaches a page and returns the page view itself; isViewFromObject
 * matches it by identity and destroyItem removes it from the pager.
 */
package com.evrara.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrara.app.feeds.dom4j.SkTicket;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TicketPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<SkTicket> tickets;
	private Screen mScreen;
	/**
	 * Pixel size of the square barcode image, computed once in the constructor from Screen's
	 * helpers with the WIDTH type and 2.0.
	 */
	private int mTicketWidth;

	public TicketPagerAdapter(Context context, ArrayList<SkTicket> tickets) {
		this.context = context;

		/**
		 * Keep only the tickets whose barcode image exists locally
		 */
		ArrayList<SkTicket> tempTickets = new ArrayList<SkTicket>();
		// Filtering here keeps each position in tickets matched to a pager page.
		for (int i = 0; i < tickets.size(); i++) {
			File file = new File(tickets.get(i).getBarcodeLocalPath());
			if (file.exists()) {
				tempTickets.add(tickets.get(i));
			}
		}

		this.tickets = tempTickets;

		mScreen = Screen.getInstance();
		mTicketWidth = mScreen.formatInt(mScreen.getPxForCm(Screen.Type.WIDTH, 2.0));
	}

	@Override
	public int getCount() {
		return tickets.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		SkTicket ticket = tickets.get(position);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		File file = new File(ticket.getBarcodeLocalPath());

		View view = null;
		// Checked again because the file may be deleted after construction; then null is returned
		// and nothing is added to the container.
		if (file.exists()) {

			ticket.getMovieName();

			String cinemaName = ticket.getComplexName();
			String cinemaNumber = ticket.getScreenName();
			String strDateBooked = ticket.getShowDateTime();

			// Converts the show time, a date and a time joined by a literal T, to day, short month
			// name and 24-hour time; on a parse failure the raw text stays.
			try {

				SimpleDateFormat sdfMySQL = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				Date dateBooked = sdfMySQL.parse(strDateBooked);
				SimpleDateFormat sdfDay = new SimpleDateFormat("dd MMM HH:mm");
				strDateBooked = sdfDay.format(dateBooked);

			} catch (Exception e) {
				// keep the raw date text if it can't be parsed
				e.printStackTrace();
			}

			String summary = cinemaName + " (" + cinemaNumber + ")";

			view = inflater.inflate(R.layout.ticket_view_flipper_item, container, false);
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			ImageView imageBarcode = (ImageView) view.findViewById(R.id.imageBarcode);
			// Width and height share one value so the barcode is drawn square.
			imageBarcode.getLayoutParams().width = mTicketWidth;
			imageBarcode.getLayoutParams().height = mTicketWidth;
			imageBarcode.setImageBitmap(bitmap);
			((TextView) view.findViewById(R.id.text_seat_numbers)).setText("Seat(s): " + ticket.getSeats());
			((TextView) view.findViewById(R.id.text_movie_summary)).setText(summary);
			((TextView) view.findViewById(R.id.text_barcode_reference_number)).setText(ticket.getBarcodeReference());

			if (strDateBooked != null && !strDateBooked.equals(""))
				((TextView) view.findViewById(R.id.text_movie_date)).setText(strDateBooked);
			else
				((TextView) view.findViewById(R.id.text_movie_date)).setVisibility(View.GONE);

			container.addView(view);
		}

		return view;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}
}
