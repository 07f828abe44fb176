/*
 * Offers four show-type choices, commercial or nouveau combined with now showing or coming soon,
 * and reports the pick to the host activity. onCreateView maps the four layout slots to these
 * combinations, reordering them and swapping icons when SkApplication.isCommercialBuild is false.
 * It then gives each slot a listener that logs a TYPE_FILTER event through submitTracking and
 * delivers an intent carrying the two flags via the activity's onActivityResult under request code
 * 3. Tapping the spacer delivers RESULT_CANCELED with no extras and no tracking.
 */
package com.evrara.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

public class TypeFilterFragment extends  Fragment {
	private final String TAG = this.getClass().getSimpleName();
	private static final boolean DEBUG = false;
	

	public static TypeFilterFragment newInstance() {
		return new TypeFilterFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View fragmentContent = inflater.inflate(R.layout.type_filter, container, false);
		// Each variable holds the view id of the slot for one combination, so the listeners below
		// stay the same in either slot order.
		int idItemTypeCommercialNowShowing, idItemTypeCommercialComingSoon, idItemTypeNouveauNowShowing, idItemTypeNouveauComingSoon;
		idItemTypeCommercialNowShowing = R.id.itemTypeOne;
		idItemTypeCommercialComingSoon = R.id.itemTypeTwo;
		idItemTypeNouveauNowShowing = R.id.itemTypeThree;
		idItemTypeNouveauComingSoon = R.id.itemTypeFour;
		// In a commercial build slots one to four are commercial now showing, commercial coming
		// soon, nouveau now showing and nouveau coming soon; otherwise the nouveau pair moves to
		// slots one and two and the commercial pair to three and four.
		if (!SkApplication.isCommercialBuild) {
			idItemTypeCommercialNowShowing = R.id.itemTypeThree;
			idItemTypeCommercialComingSoon = R.id.itemTypeFour;
			idItemTypeNouveauNowShowing = R.id.itemTypeOne;
			idItemTypeNouveauComingSoon = R.id.itemTypeTwo;

			// change icons
			ImageView imageTypeOne = (ImageView) fragmentContent.findViewById(R.id.imageTypeOne);
			ImageView imageTypeTwo = (ImageView) fragmentContent.findViewById(R.id.imageTypeTwo);
			// Icons follow the reordering: slots one and two get the nouveau icon and three and
			// four the other one; in a commercial build the layout's own icons stay.
			imageTypeOne.setImageResource(R.drawable.sk_nouveau_small);
			imageTypeTwo.setImageResource(R.drawable.sk_nouveau_small);

			ImageView imageTypeThree = (ImageView) fragmentContent.findViewById(R.id.imageTypeThree);
			ImageView imageTypeFour = (ImageView) fragmentContent.findViewById(R.id.imageTypeFour);
			imageTypeThree.setImageResource(R.drawable.sk_small);
			imageTypeFour.setImageResource(R.drawable.sk_small);

		}



		LinearLayout itemTypeCommercialComingSoon = (LinearLayout)fragmentContent.findViewById(idItemTypeCommercialComingSoon);
		LinearLayout itemTypeCommercialNowShowing = (LinearLayout)fragmentContent.findViewById(idItemTypeCommercialNowShowing);
		LinearLayout itemTypeNouveauComingSoon = (LinearLayout)fragmentContent.findViewById(idItemTypeNouveauComingSoon);
		LinearLayout itemTypeNouveauNowShowing = (LinearLayout)fragmentContent.findViewById(idItemTypeNouveauNowShowing);
		
		itemTypeNouveauComingSoon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras and the tracking call carry the same pair of flags; this slot sends
				// isCommercial false and isComingSoon true.
				try {
					Intent intent = new Intent();
					intent.putExtra("com.evrara.app.isCommercial", false);
					intent.putExtra("com.evrara.app.isComingSoon", true);
					submitTracking(false, true);

					// getMethod finds only public methods, so the host activity class must declare
					// onActivityResult public; otherwise the exception is caught and the choice is
					// not delivered.
					Method sMethod = getActivity().getClass().getMethod("onActivityResult", 
							int.class, int.class, Intent.class);
					sMethod.invoke(getActivity(), 3, Activity.RESULT_OK, intent);
				} catch (Exception e) {
				}

			}
		});

		itemTypeNouveauNowShowing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					intent.putExtra("com.evrara.app.isCommercial", false);
					intent.putExtra("com.evrara.app.isComingSoon", false);
					submitTracking(false, false);

					Method sMethod = getActivity().getClass().getMethod("onActivityResult", 
							int.class, int.class, Intent.class);
					sMethod.invoke(getActivity(), 3, Activity.RESULT_OK, intent);
				} catch (Exception e) {
				}

			}
		});

		itemTypeCommercialComingSoon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					intent.putExtra("com.evrara.app.isCommercial", true);
					intent.putExtra("com.evrara.app.isComingSoon", true);
					submitTracking(true, true);

					Method sMethod = getActivity().getClass().getMethod("onActivityResult", 
							int.class, int.class, Intent.class);
					sMethod.invoke(getActivity(), 3, Activity.RESULT_OK, intent);
				} catch (Exception e) {
				}

			}
		});

		itemTypeCommercialNowShowing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					intent.putExtra("com.evrara.app.isCommercial", true);
					intent.putExtra("com.evrara.app.isComingSoon", false);
					submitTracking(true, false);

					Method sMethod = getActivity().getClass().getMethod("onActivityResult", 
							int.class, int.class, Intent.class);
					sMethod.invoke(getActivity(), 3, Activity.RESULT_OK, intent);
				} catch (Exception e) {
				}

			}
		});
		
		// tapping outside the options cancels the filter
		View viewTypeFilterSpacer = fragmentContent.findViewById(R.id.viewTypeFilterSpacer);
		viewTypeFilterSpacer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					
					Method sMethod = getActivity().getClass().getMethod("onActivityResult", 
						int.class, int.class, Intent.class);
					// Shares request code 3 with the four choices and differs only by
					// RESULT_CANCELED and an intent without extras.
					sMethod.invoke(getActivity(), 3, Activity.RESULT_CANCELED, intent);
				} catch (Exception e) {
				}
					
			}
		});
		
		// Switches to the hover backgrounds and dark divider when SkApplication.isCommercial is
		// false or type equals 3, the same condition the time filter uses for its rows.
		if(!SkApplication.isCommercial || SkApplication.type == 3 ) {
            itemTypeNouveauComingSoon.setBackgroundResource(R.drawable.n_type_filter_hover);
            itemTypeNouveauNowShowing.setBackgroundResource(R.drawable.n_type_filter_hover);
            itemTypeCommercialComingSoon.setBackgroundResource(R.drawable.n_type_filter_hover);
            itemTypeCommercialNowShowing.setBackgroundResource(R.drawable.n_type_filter_hover);
            
            ImageView imageDivider = (ImageView)fragmentContent.findViewById(R.id.imageSeatingDivider1);
            imageDivider.setImageResource(R.drawable.n_divider_dark);

        }

        // Set in code, so it replaces any background the layout gives the root view.
        fragmentContent.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		return fragmentContent;
	}
	
	/**
	 * Logs the chosen combination as "true" or "false" strings under isCommercial and
	 * isComingSoon; it runs before delivery, so the event is recorded even when the reflective
	 * call fails.
	 */
	protected void submitTracking(boolean isCommercial, boolean isComingSoon) {
		Tracker trackEvent = new Tracker(Tracker.TYPE_FILTER);
		trackEvent.add("isCommercial", isCommercial ? "true" : "false");
		trackEvent.add("isComingSoon", isComingSoon ? "true" : "false");
		trackEvent.commit();
	}
}
