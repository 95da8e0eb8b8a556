/*
 * Runs the same keyword search as the search button, but from the keyboard's search action. The
 * text is stored in keyword, the search is cleared, and the results screen opens with the keyword
 * as its parameter.
 */
package com.quameza.android114.ui.picks.ordering;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;

import org.json.JSONObject;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final BaseOrderingActivity activity;

	SearchEditorActionListener(BaseOrderingActivity act) {
		activity = act;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any other editor action, such as done or next, is ignored.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.keyword = activity.searchEditText.getText().toString();
			activity.clearSearch();
			JSONObject params = new JSONObject();
			try {
				params.put("keyword", activity.keyword);
			} catch (Exception e) {
				AppUtil.logVerbose("BaseOrderingActivity"+e.toString());
			}
			// Only the input activity shows a short note before the results page opens.
			if (activity.activity instanceof OrderRestaurantInputActivty)
				activity.showToast("当前页", 100);
			activity.openActivity("OdRestaurantActivity", OdRestaurantActivity.class, params);
		}
		// Returns false even after handling the search, so the action is not marked as consumed.
		return false;
	}

}
