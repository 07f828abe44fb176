/*
 * Lists the distinct show dates in the local database, headed by an extra "anytime" row, and hands
 * the chosen one back to the host activity. onCreateView builds the SQL from the static filter
 * state in SkApplication plus an optional movie id argument and binds the cursor to
 * MySimpleCursorAdapter. onListItemClick turns the tapped row into an intent delivered through the
 * activity's onActivityResult with request code 2. onDestroyView closes the cursor that
 * onCreateView opened.
 */
package com.evrara.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeFilterFragment extends ListFragment {
  private final String TAG = this.getClass().getSimpleName();
  private static final boolean DEBUG = false;

  private ListAdapter mAdapter;
  LayoutInflater mLayoutInflater;
  public SkApplication skApp;

  String[] filteredMovieIds = null;


  int movieId = 0;


  public static TimeFilterFragment newInstance(int movieId) {
    TimeFilterFragment f = new TimeFilterFragment( );

    Bundle args = new Bundle();
    args.putInt("movieId", movieId);
    f.setArguments(args);

    return f;
  }

  public static TimeFilterFragment newInstance() {
    return newInstance(0);
  }


  @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;

        View fragmentContent = inflater.inflate(R.layout.timefilter, container, false);
      Bundle args = getArguments();
      if (args != null) {
        movieId = args.getInt("movieId", 0);
      }

      // Starting with 1=1 lets every optional filter below begin with AND, whichever of them
      // apply.
      String selection = " WHERE 1=1 ";
      filteredMovieIds = new String[] { "0" };
      
      if(!SkApplication.isCommercial) selection += String.format(" AND %s = 1", "nouveau");
      if(!SkApplication.isComingSoon) selection += String.format(" AND %s = 0 AND %s > 0", "coming_soon", "performance_count");
      else selection += String.format(" AND (%s = 1 OR %s <= 1)", "coming_soon", "performance_count");
      
      // Matches an id inside a comma-separated list, so each id needs a comma on both sides; with
      // genreId 7 the clause is genre_ids LIKE '%,7,%', which matches ",3,7," but not ",17,".
      if(SkApplication.genreId > 0) selection += String.format(" AND %s LIKE '%%,%s,%%' ", "genre_ids", SkApplication.genreId);
      if(SkApplication.cinemaId > 0) selection += String.format(" AND %s.%s LIKE '%%,%s,%%' ", "times", "cinema_ids", SkApplication.cinemaId);
      if(movieId != 0) selection += String.format(" AND %s.%s = %s", "movies", "_id", movieId);

      // Produces SELECT DISTINCT date, date AS _id FROM times INNER JOIN movies ON times.movie_id
      // = movies._id; the alias supplies the _id column that a CursorAdapter requires.
      String query = String.format("SELECT DISTINCT %1$s, %1$s AS %2$s FROM %3$s INNER JOIN %4$s ON %3$s.%5$s = %4$s.%2$s  ", 
        "date",
        "_id",
        "times", 
        "movies", 
        "movie_id"
      );

      Cursor timeCursor = SkApplication.db.rawQuery(query + selection + " ORDER BY date ASC" , null);
      // The from and to arrays are empty, so the base adapter binds no columns and getView sets
      // the row text itself.
      mAdapter =  new MySimpleCursorAdapter(getActivity(), R.layout.time_row, timeCursor, new String[] { }, new int[] { } );

      setListAdapter(mAdapter);
        return fragmentContent;
    }

  @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MySimpleCursorAdapter) mAdapter).getCursor().close();
    }

  @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {
        super.onListItemClick(parent, v, position, id);   

        // the first row is the "anytime" entry, the cursor rows follow it
        int i = position - 1;

        String timeName = "";
        int timeId = 0;
        // For position 0 i is -1, the anytime row, which sends timeId 0; position 3 reads cursor
        // row 2.
        if(i == -1) {
            timeName = getString(R.string.anytime);
        } else {
          // getItem moves the cursor to row i and returns it; the _id column read here is the
          // alias of date.
          Cursor cursor = (Cursor)mAdapter.getItem(i); 
          timeId = cursor.getInt(cursor.getColumnIndex("_id"));
          timeName = SkApplication.getRelativeDayName(cursor.getString(cursor.getColumnIndex("date")));
        }

        try {
            Intent intent = new Intent();
            intent.putExtra("com.evrara.app.timeId", timeId);  
            intent.putExtra("com.evrara.app.timeName", timeName);

            // Committed before delivery, so the event is logged even if the reflective call below
            // fails.
            Tracker trackEvent = new Tracker(Tracker.TIME_FILTER);
            trackEvent.add("timeId", timeId);
            trackEvent.add("timeName", timeName);
            trackEvent.commit();

            // getMethod finds only public methods, so the host activity class must declare
            // onActivityResult public; any exception from lookup or invocation is caught and the
            // choice is dropped.
            Method sMethod = getActivity().getClass().getMethod("onActivityResult", 
            int.class, int.class, Intent.class);
            sMethod.invoke(getActivity(), 2, Activity.RESULT_OK, intent);
        } catch (Exception e) {
        }
    }

    

    /**
     * Shifts every cursor row down by one so list position 0 can hold the anytime entry.
     */
    public class MySimpleCursorAdapter extends SimpleCursorAdapter {
 
    Cursor mCursor;
 
    public MySimpleCursorAdapter(Context context, int layout, Cursor c,
      String[] from, int[] to) {
     super(context, layout, c, from, to);
     mCursor = c;
    }
 
    @Override
    public int getCount() {
     return super.getCount() + 1;
    }
 
    /**
     * Position 0 inflates a new anytime row; any other position p draws cursor row p-1 through the
     * base adapter and sets its text to the relative day name, two spaces, then month and day.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
     int i = position -1;

     SimpleDateFormat df = new SimpleDateFormat("MMM dd");
     Calendar cal = Calendar.getInstance();
     TextView textFilterTimeRowName; 
     View view;
     if(i == -1) 
      {
       view= mLayoutInflater.inflate(R.layout.time_row, null, false);
       textFilterTimeRowName = (TextView) view.findViewById(R.id.textFilterTimeRowName);
       textFilterTimeRowName.setText(getResources().getString(R.string.anytime));

      } else {
       view = super.getView(i, convertView, parent);
       textFilterTimeRowName = (TextView)view.findViewById(R.id.textFilterTimeRowName);
       mCursor.moveToPosition(i);

       String date = mCursor.getString(mCursor.getColumnIndex("date"));
       cal = SkApplication.getShowDate(date);
       String dayName = SkApplication.getRelativeDayName(date) + "  " + df.format(cal.getTime());

       textFilterTimeRowName.setText(dayName);

      }

      // Applied to both row kinds when SkApplication.isCommercial is false or type equals 3.
      if(!SkApplication.isCommercial || SkApplication.type == 3 ) {
        view.setBackgroundResource(R.drawable.n_list_item_hover);
        textFilterTimeRowName.setTextAppearance(view.getContext(), R.style.NMediumHoverText);
      } 

     return view;
    }
 
   }
}
