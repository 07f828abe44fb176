/*
 * Single no-argument callback that implementers run when told something has completed.
 */
package com.evrara.app.interfaces;

public interface TutorialComplete {
	void onComplete();
}
