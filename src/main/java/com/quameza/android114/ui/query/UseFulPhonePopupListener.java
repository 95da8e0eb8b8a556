/*
 * Handles a pick in the useful-phone category popup. It closes the popup kept in the list's tag.
 * When the picked row differs from the current selection, it switches UseFulPhoneList to that
 * category and reloads from page 1.
 */
package com.quameza.android114.ui.query;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quameza.android114.common.util.AppUtil;

import org.json.JSONObject;

class UseFulPhonePopupListener implements AdapterView.OnItemClickListener {
	final UseFulPhoneList phoneActivity;
	private final ListView popupList;

	UseFulPhonePopupListener(UseFulPhoneList phoneActivity, ListView popupList) {
		this.phoneActivity = phoneActivity;
		this.popupList = popupList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		PopupWindow popup = (PopupWindow) popupList.getTag();
		popup.dismiss();

		// Picking the row that is already selected only closes the popup and does not reload.
		if (position != phoneActivity.selectedIndex) {
			Adapter adapter = (Adapter) parent.getAdapter();
			JSONObject obj = (JSONObject) adapter.getItem(position);
			if (obj != null) {
				phoneActivity.keyView.setText(AppUtil.optString(obj, "name"));
				phoneActivity.category = AppUtil.optString(obj, "name");
				// Clearing phones before loading makes onResult replace the list instead of
				// appending to the previous category's rows. Resetting page starts the request at
				// page 1.
				phoneActivity.phones = null;
				phoneActivity.page = 1;
				phoneActivity.loadPhones();
			}
			phoneActivity.selectedIndex = position;
		}

	}
}
