/*
 * Dispatches the card payment screen's clicks to submitOrder, or to showDropdown with type 1 for
 * the validityDate view and 2 for validityMonth.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;

import com.quameza.android114.ui.R;

class PayCreditClickListener implements View.OnClickListener {

	final PayCreditActivity activity;

	PayCreditClickListener(PayCreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topay:
			activity.submitOrder();
			break;
		case R.id.validityDate:
			activity.showDropdown(1, activity.validityDateView);
			break;
		case R.id.validityMonth:
			activity.showDropdown(2, activity.validityMonthView);
			break;
		}
	}

}
