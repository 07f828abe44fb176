/*
 * Shows the checkout basket; CheckoutTask.bapiBasket must be set before this screen opens.
 */
package com.evrara.app;

import android.os.Bundle;

import com.evrara.app.tasks.CheckoutTask;

/**
 * Shows the basket that CheckoutTask left.
 */
public class CheckoutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBasket(CheckoutTask.bapiBasket);
	}
}
