/*
 * Forwards straight to MainActivity; SkApplication.onCreate has already run by then, so the
 * database is open.
 */
package com.evrara.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The first screen: opens the main screen once the application has opened the database.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the splash from the back stack, so Back from the main screen leaves
		// the app.
		finish();
	}
}
