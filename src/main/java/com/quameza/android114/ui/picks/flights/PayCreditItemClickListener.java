/*
 * Handles a choice in the expiry dropdown popup: stores the picked dropdownItems entry according
 * to type, shows it in the bound TextView and closes the popup.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

class PayCreditItemClickListener implements AdapterView.OnItemClickListener {

	private final TextView textView;
	private final PopupWindow popup;
	private final int type;
	final PayCreditActivity activity;

	PayCreditItemClickListener(PayCreditActivity activity, int type,
			TextView textView, PopupWindow popup) {
		this.activity = activity;
		this.type = type;
		this.textView = textView;
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Type 1 sets expiryYear and type 2 expiryMonth; any other type only updates the text.
		if (this.type == 1) {
			activity.expiryYear = activity.dropdownItems[position];
		} else if (this.type == 2) {
			activity.expiryMonth = activity.dropdownItems[position];
		}
		this.textView.setText(activity.dropdownItems[position]);
		this.popup.dismiss();
	}

}
