/*
 * Argument-free callback; GetTicketsTask invokes it once its tickets are saved.
 */
package com.evrara.app.interfaces;

public interface OnTaskComplete {
	void onTaskCompleted();
}
