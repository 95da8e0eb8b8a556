/*
 * Gives spinner selection listeners empty callbacks and a reference to the batch payment screen,
 * so a subclass such as VoucherSelectedListener overrides only the callback it needs.
 */
package com.quameza.android114.ui.orders;

import android.view.View;
import android.widget.AdapterView;

public class EmptyItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final OrdersInitBatchPayActivity activity;
	
	protected EmptyItemSelectedListener(OrdersInitBatchPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
