/*
 * Drives the passenger list: toggling the adapter's select mode, adding a passenger, and writing
 * every adapter entry back to passengerStore before closing.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;

import com.quameza.android114.common.model.StoreInfo;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

class PassengerListClickListener implements View.OnClickListener {

	final PassengerListActivity activity;

	PassengerListClickListener(PassengerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toedit:
			// Select mode and editMode flip together; the bottom layout is hidden while editing
			// and the adapter is redrawn so rows reflect the new mode.
			if (this.activity.passengerAdapter.isSelectMode()) {
				this.activity.passengerAdapter.setSelectMode(false);
				this.activity.editMode = false;
				this.activity.editButton.setText("编辑");
				this.activity.passengerAdapter.notifyDataSetChanged();
				this.activity.bottomLayout.setVisibility(View.VISIBLE);
			} else {
				this.activity.passengerAdapter.setSelectMode(true);
				this.activity.editMode = true;
				this.activity.editButton.setText("完成");
				this.activity.passengerAdapter.notifyDataSetChanged();
				this.activity.bottomLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.addpassenger:
			try {
				this.activity.openActivity("AddtakeflightActivity",
						AddtakeflightActivity.class, new JSONObject().put(
								"isSave", true));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.finash:
			// Each of the adapter's passengers is read back through getItem and written with
			// updatePassenger, so changes made in the list reach the store before finish.
			for (int i = 0; i < this.activity.passengerAdapter.passengers.size(); i++) {
				StoreInfo info = (StoreInfo) this.activity.passengerAdapter
						.getItem(i);
				this.activity.passengerStore.updatePassenger(info);
			}
			this.activity.finish();
			break;
		}
	}

}
