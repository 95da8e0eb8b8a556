/*
 * Starts a keyword search from the search button. It takes the text of the activity's search field
 * and stores it in keyword. It then clears the search and opens the restaurant results screen with
 * the keyword as a parameter.
 */
package com.quameza.android114.ui.picks.ordering;

import android.view.View;

import com.quameza.android114.common.util.AppUtil;

import org.json.JSONObject;

class SearchClickListener implements View.OnClickListener {

	final BaseOrderingActivity activity;

	SearchClickListener(BaseOrderingActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// The text is read before clearSearch runs, so the keyword is captured first.
		activity.keyword = activity.searchEditText.getText().toString();
		activity.clearSearch();
		JSONObject params = new JSONObject();
		try {
			params.put("keyword", activity.keyword);
		} catch (Exception e) {
			AppUtil.logVerbose("BaseOrderingActivity"+e.toString());
		}
		// Only the input activity shows the short note before the results open.
		if(activity.activity instanceof OrderRestaurantInputActivty)
			activity.showToast("当前页", 100);
		activity.openActivity("OdRestaurantActivity", OdRestaurantActivity.class, params);

	}
}
