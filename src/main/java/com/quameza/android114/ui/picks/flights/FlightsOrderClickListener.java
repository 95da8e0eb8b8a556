/*
 * Routes the order screen's clicks: choosing passengers, or validating the form and submitting the
 * order.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;

import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

class FlightsOrderClickListener implements View.OnClickListener {
	final FlightsOrderActivity activity;

	FlightsOrderClickListener(FlightsOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takeflightperson:
			// With stored passengers the list screen opens; otherwise the add screen opens
			// directly with isSave set to true.
			if (activity.passengerStore.hasPassengers()) {
				activity.openActivity("PassengerListActivity",
						PassengerListActivity.class);
			} else {
				try {
					activity.openActivity("AddtakeflightActivity",
							AddtakeflightActivity.class, new JSONObject().put(
									"isSave", true));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.FlightNext:
			// A null from collectFormValues stops here with no toast of its own; submitting also
			// needs at least one entry in passengers.
			String[] vals = activity.collectFormValues();
			if (vals != null) {
				if (activity.passengers != null && activity.passengers.size() > 0) {
					this.activity.submitOrder(vals);
				} else {
					this.activity.showToast("请添乘机人！", 500);
				}
			}
			break;
		}
	}

}
