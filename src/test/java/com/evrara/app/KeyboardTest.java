/*
 * Checks that KeyboardHideViewListener hides the main screen's filter buttons while the watched
 * view is more than 100 px shorter than its parent, and shows them again otherwise.
 */
package com.evrara.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.evrara.app.keyboard.KeyboardHandler;
import com.evrara.app.keyboard.KeyboardHideViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	@Test
	public void viewsHideWhileTheKeyboardTakesMoreThan100Px() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		FrameLayout root = new FrameLayout(activity);
		View screen = new View(activity);
		root.addView(screen);
		new KeyboardHandler(screen, new KeyboardHideViewListener(activity, R.id.buttonTypeFilter, R.id.buttonTimeFilter));
		View buttonTimeFilter = activity.findViewById(R.id.buttonTimeFilter);

		root.layout(0, 0, 480, 800);
		// 800 - 699 = 101 px, just over the limit, so both buttons go.
		screen.layout(0, 0, 480, 699);
		screen.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(View.GONE, buttonTimeFilter.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.buttonTypeFilter).getVisibility());

		screen.layout(0, 0, 480, 700);
		// 800 - 700 = 100 px is not more than 100, so the button returns.
		screen.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(View.VISIBLE, buttonTimeFilter.getVisibility());
	}
}
