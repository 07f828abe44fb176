/*
 * Runs the home screen's two filter buttons. A click swaps the matching filter fragment into
 * filterContainer, and the filter reports back through onActivityResult. That method copies the
 * choice into SkApplication's static fields, removes the fragment and relabels both buttons. The
 * labels are built only from SkApplication, so they follow whatever those fields hold.
 */
package com.evrara.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

/**
 * The main screen: a button for the type filter and one for the time filter, each showing the
 * current choice. A filter is shown in the container below them and hands its choice back
 * through onActivityResult.
 */
public class MainActivity extends BaseActivity {

	private Button buttonTypeFilter;
	private Button buttonTimeFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		buttonTypeFilter = (Button) findViewById(R.id.buttonTypeFilter);
		buttonTimeFilter = (Button) findViewById(R.id.buttonTimeFilter);
		buttonTypeFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFilter(TypeFilterFragment.newInstance());
			}
		});
		buttonTimeFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFilter(TimeFilterFragment.newInstance());
			}
		});
		showChoice();
	}

	private void showFilter(Fragment filter) {
		// replace keeps at most one filter in the container, so opening one filter while the other
		// is shown swaps them.
		getSupportFragmentManager().beginTransaction().replace(R.id.filterContainer, filter).commit();
	}

	/**
	 * Public, so that the filters find it by getMethod: request 3 is the type filter, 2 the time
	 * filter.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than RESULT_OK changes no field but still closes the filter below, which
		// is how a cancelled filter is dismissed.
		if (resultCode == RESULT_OK && requestCode == 3) {
			// A missing extra falls back to the current value, so a result may carry just one of
			// the two flags.
			SkApplication.isCommercial = data.getBooleanExtra("com.evrara.app.isCommercial", SkApplication.isCommercial);
			SkApplication.isComingSoon = data.getBooleanExtra("com.evrara.app.isComingSoon", SkApplication.isComingSoon);
		} else if (resultCode == RESULT_OK && requestCode == 2) {
			// Unlike the type flags, a missing extra sets timeName to null, which showChoice shows
			// as the anytime label.
			SkApplication.timeName = data.getStringExtra("com.evrara.app.timeName");
		}
		Fragment filter = getSupportFragmentManager().findFragmentById(R.id.filterContainer);
		// Null when no filter is showing; then only the labels are refreshed.
		if (filter != null) getSupportFragmentManager().beginTransaction().remove(filter).commit();
		showChoice();
	}

	private void showChoice() {
		// Example: isCommercial false and isComingSoon true give the nouveau and coming-soon
		// strings joined by " - ".
		buttonTypeFilter.setText(getString(SkApplication.isCommercial ? R.string.commercial : R.string.nouveau) + " - "
				+ getString(SkApplication.isComingSoon ? R.string.coming_soon : R.string.now_showing));
		buttonTimeFilter.setText(SkApplication.timeName == null ? getString(R.string.anytime) : SkApplication.timeName);
	}
}
