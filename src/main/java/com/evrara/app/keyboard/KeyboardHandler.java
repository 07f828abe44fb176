package com.evrara.app.keyboard;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Class listens whether the keyboard is visible and performs an action through the KeyboardListener interface.
 */
public class KeyboardHandler implements ViewTreeObserver.OnGlobalLayoutListener{

    private View mRootView;
    private KeyboardListener mListener;

    //The minimum of hidden screen required for the keyboard to be shown
    private int mMinDistance = 100;


    /**
     * Registering happens here, so onShow or onHide can fire as soon as the next layout pass runs.
     */
    public KeyboardHandler(View rootView, KeyboardListener listener){
        this.mRootView = rootView;
        this.mListener = listener;
        addViewTreeObserver();
    }


    private void addViewTreeObserver(){
        // A null root view only prints the stack trace, and the handler is left unregistered.
        try {
            mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        } catch (NullPointerException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs on every layout pass, so onShow or onHide can be called repeatedly for the same state.
     */
    @Override
    public void onGlobalLayout() {
        // Example: with a root height of 1920 and this view at 1200, the difference is 720, which
        // is above 100, so the keyboard counts as shown.
        int heightDiff = mRootView.getRootView().getHeight() - mRootView.getHeight();
        try {
            if (heightDiff > mMinDistance) {
                mListener.onShow();
            } else {
                mListener.onHide();
            }
        } catch (NullPointerException ex){
            ex.printStackTrace();
        }
    }
}
