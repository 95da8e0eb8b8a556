/*
 * Applies a choice from the search-by popup of MainHotelActivity.
 */
package com.quameza.android114.ui.picks.hotel;

import android.view.View;
import android.widget.TextView;

class OptionClickListener implements View.OnClickListener {

	final MainHotelActivity activity;

	OptionClickListener(MainHotelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The clicked view must be a TextView. Its label becomes both the input hint suffix and
		// the search-by text before the popup closes.
		TextView textView = (TextView) v;
		String t = textView.getText().toString();
		this.activity.et_hotelons.setHint("请输入" + t);
		this.activity.tTxt_searchBy.setText(t);
		this.activity.pop.dismiss();

	}

}
