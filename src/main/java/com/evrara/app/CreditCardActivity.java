/*
 * Shows the card-payment basket; CreditCardTask.bapiBasket must be set before this screen opens.
 */
package com.evrara.app;

import android.os.Bundle;

import com.evrara.app.tasks.CreditCardTask;

/**
 * Shows the basket that CreditCardTask left.
 */
public class CreditCardActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBasket(CreditCardTask.bapiBasket);
	}
}
