/*
 * Builds analytics events for FlurryAgent: an instance holds one event name and a map of string
 * parameters, add stores values, and commit or commitWithTimer sends a copy of that map under the
 * event name. Timed events are closed by endTimer, on the instance or statically by name. The
 * static startSession and endSession bracket a Flurry session for a Context using the key held in
 * SkApplication.
 */
package com.evrara.app;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
  protected String eventName;
  /**
   * Public and also returned by getParams, so callers can change it directly; changes show up in
   * any commit made afterwards.
   */
  public HashMap<String, String> parameters;
  
  public static final String SEARCH = "SearchClick";
  
  public static final String MOVIE_LIST = "MovieList";
  /**
   * Protected constants are visible only inside this package and to subclasses, unlike the public
   * event names.
   */
  protected static final String TIME_FILTER = "TimeFilter";
  protected static final String TYPE_FILTER = "TypeFilter";
  protected static final String CLOSEST_CINEMAS = "CinemaFilter - Closest";
  protected static final String AREA_FILTER = "CinemaFilter - Regions";
  protected static final String CINEMAS_FOR_MOVIE = "CinemaFilter - Movie";
  public static final String MOVIE_DETAIL = "MovieDetail";
  public static final String PERFORMANCES = "Performances";
  
  public static final String IMPORT_DATA_DURATION = "ImportData";
  public static final String IMPORT_DATA_FEEDS = "ImportData - Feeds";
  
  public static final String RESERVE_NUMBER_OF_SEATS = "ReserveNumberOfSeats";
  public static final String RESERVE_SEATS = "ReserveSeats";
  public static final String SEATING_RESERVED = "SeatingReserved";
  public static final String SEATING_UNRESERVED = "SeatingUnreserved";
  
  public static final String CHECKOUT = "Checkout";
  public static final String BOOKING_COMPLETE = "BookingComplete";
  
  public static final String PROFILE_LOGIN = "ProfileLogin";
  public static final String PROFILE_SELECT = "ProfileSelectProfile";
  public static final String PROFILE_LOGIN_SUBMIT = "ProfileLoginSubmit";
  public static final String PROFILE_FORGOT_PASSWORD = "ProfileForgotPassword";
  public static final String PROFILE_FORGOT_PASSWORD_SUBMIT = "ProfileForgotPasswordSubmit";
  
  public static final String PROFILE_REGISTER_SUBMIT = "Profile- RegisterFormSubmit";
  public static final String PROFILE_CHECK_EMAIL = "Profile - RegisterCheckEmail";
  public static final String PROFILE_REGISTER = "Profile- RegisterForm";
  
  //CreditCard
  public static final String CREDITCARD_SUBMIT = "CreditCardSubmit";
  public static final String CREDITCARD = "CreditCard";
  public static final String MIMONEY_SUBMIT = "MiMoneySubmit";
  public static final String MIMONEY = "MiMoney";
  public static final String DISCOUNT_SUBMIT = "AddDiscount";
  public static final String DISCOUNT = "Discount";

  //Profile
  public static final String PROFILE_EDIT = "ProfileEdit";
  public static final String PROFILE_EDIT_SUBMIT = "ProfileEditSubmit";

  //Booking History
  public static final String BOOKING_HISTORY_LIST = "BookingHistoryList";
  public static final String BOOKING_HISTORY_DETAIL = "BookingHistoryDetail";
  
  //Session Timeout
  public static final String SESSION_EXPIRED = "SessionExpired";

  public static final String VIDEO_SELECTION = "VideoSelection";
  
   	
  public Tracker(String eventName) {
    this.eventName = eventName;
    this.parameters = new HashMap<String, String>();
  }
  
  /**
   * Null or empty keys are ignored; a null value is still stored.
   */
  public void add(String key, String value) {
    if(key == null || key.equals("")) return;
    
    parameters.put(key, value);
  }
  
  /**
   * Numbers are stored as decimal strings, so add("timeId", 42) stores "42".
   */
  public void add(String key, int value) {
    if(key == null || key.equals("")) return;
    
    parameters.put(key, Integer.toString(value));
  }

  public void add(String key, long value) {
    if(key == null || key.equals("")) return;
    
    parameters.put(key, Long.toString(value));
  }
  
  /**
   * Copies the current selections from SkApplication's static fields, with the two flags as "true"
   * or "false"; a later add with the same key overwrites them.
   */
  public void addDefaults() {
    this.add("movieName", SkApplication.movieName);
    this.add("cinemaName", SkApplication.cinemaName);
    this.add("timeName", SkApplication.timeName);
    this.add("isCommercial", SkApplication.isCommercial ? "true" : "false");
    this.add("isComingSoon", SkApplication.isComingSoon ? "true" : "false");
  }

  public void addBookingExtras() {
    this.add("performanceShowTime", SkApplication.performanceShowTime);
    this.add("bapiSessionId", SkApplication.bapiSessionId);
  }

  public Map<String, String> getParams() {
    return parameters;
  }
  
  public void remove(String key) {
    parameters.remove(key);
  }

  public void commit() {
    // A copy is passed, so edits to parameters after commit do not change the logged map.
    FlurryAgent.logEvent(eventName, new HashMap<String, String>(parameters));
  }
  
  public void commitWithTimer() {
    // The true flag logs a timed event, which stays open until endTimer is called with the same
    // event name.
    FlurryAgent.logEvent(eventName, new HashMap<String, String>(parameters), true);
  }

  public void endTimer() {
    FlurryAgent.endTimedEvent(eventName);
  }

  /**
   * Ends a timed event by name without the Tracker instance that started it.
   */
  public static void endTimer(String eventName) {
    FlurryAgent.endTimedEvent(eventName);
  }
  
  public static void startSession(Context context) {
    FlurryAgent.onStartSession(context, SkApplication.FlurryApiKey);
  }

  public static void endSession(Context context) {
    FlurryAgent.onEndSession(context);
  }
  
}
