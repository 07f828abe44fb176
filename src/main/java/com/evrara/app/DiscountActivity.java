/*
 * Shows DiscountTask's basket, then one line per card from the "cards" extra, which holds a JSON
 * array in string form.
 */
package com.evrara.app;

import android.os.Bundle;
import android.widget.TextView;

import com.evrara.app.tasks.DiscountTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the basket that DiscountTask left, and lists the member's cards that it passed on.
 */
public class DiscountActivity extends BaseActivity {

	public JSONArray cards = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView basketView = showBasket(DiscountTask.bapiBasket);
		try {
			// A malformed extra leaves cards empty, so only the basket shows. Each card is added
			// on its own line after the total, since getSummary ends without a newline.
			if (getIntent().hasExtra("cards")) cards = new JSONArray(getIntent().getStringExtra("cards"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < cards.length(); i++) basketView.append("\n" + cards.optString(i));
	}
}
