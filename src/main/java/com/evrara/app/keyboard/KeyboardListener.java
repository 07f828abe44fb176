package com.evrara.app.keyboard;

/**
 * Callback interface to activities and fragments that need to listen for opening and closing of software keyboard
 */
public interface KeyboardListener {

    /**
     * Called whenever the handler measures the keyboard as visible, possibly several times in a
     * row.
     */
    void onShow();

    /**
     * Called whenever the keyboard is measured as hidden, including on the first layout.
     */
    void onHide();
}
