/*
 * Hides a fixed set of views while the software keyboard is shown and makes them visible again
 * when it hides, acting as a KeyboardListener. The views come either directly or by id lookup in
 * an activity. Null entries are tolerated because each visibility change catches
 * NullPointerException.
 */
package com.evrara.app.keyboard;

import android.app.Activity;
import android.view.View;

public class KeyboardHideViewListener implements KeyboardListener{

    private View[] mViews;

    public KeyboardHideViewListener(View... views){
        mViews = views;
    }

    public KeyboardHideViewListener(Activity activity, int... viewId){
        this.mViews = new View[viewId.length];

        int count = 0;
        for(int id : viewId){
            try {
                // Slots are filled in the order of the ids, and the array keeps its full length
                // even if a lookup leaves a slot null.
                mViews[count] = activity.findViewById(id);
                count ++;
            } catch (NullPointerException ex){
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onShow() {
        for (View view : mViews) {
            hideView(view);
        }
    }

    @Override
    public void onHide() {
        for (View view : mViews) {
            showView(view);
        }
    }

    private void showView(View view){
        try {
            view.setVisibility(View.VISIBLE);
        } catch (NullPointerException ex){
            ex.printStackTrace();
        }
    }

    private void hideView(View view){
        try {
            view.setVisibility(View.GONE);
        } catch (NullPointerException ex){
            ex.printStackTrace();
        }
    }
}
