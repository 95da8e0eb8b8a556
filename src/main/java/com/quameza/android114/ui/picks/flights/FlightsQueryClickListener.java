/*
 * Handles the flight query screen: choosing departure or arrival city, choosing the date, and
 * validating the inputs before opening the flight list with queryParams. Both city buttons share
 * one path and differ only in the cityType they set.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;

import com.commonsware.date.DateWidget;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

class FlightsQueryClickListener implements View.OnClickListener {

	final FlightsQueryActivity activity;

	FlightsQueryClickListener(FlightsQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		JSONObject airlineObject;
		switch (v.getId()) {
		case R.id.starCity:
			// cityType records which button was pressed, 0 here and 1 for endCity, before either
			// branch runs.
			activity.cityType = 0;
			// While hasResult is false the city list is requested through UiUtil.requestVersion
			// with the key airCity instead of opening the city screen.
			if (activity.hasResult) {
				activity.openActivity("FlightsCitysActivity",
						FlightsCitysActivity.class,
						activity.airportList);
			} else {
				UiUtil.requestVersion(activity,
						activity.apiRequest, activity, "airCity", 1);
			}
			break;
		case R.id.endCity:
			activity.cityType = 1;
			if (activity.hasResult) {
				activity.openActivity("FlightsCitysActivity",
						FlightsCitysActivity.class,
						activity.airportList);
			} else {
				UiUtil.requestVersion(activity,
						activity.apiRequest, activity, "airCity", 1);
			}
			break;
		case R.id.starDate:
			activity.openActivity("DateWidget",
					DateWidget.class, UiUtil.toJsonArray(0,
							FlightsQueryActivity.checkInDate));
			break;
		case R.id.queryFlt:

			// Checks run in order departure, arrival, date, and only the first failing one shows a
			// toast.
			if (StringUtils.isEmpty(activity.departCityView.getText()
					.toString())) {
				activity.showToast("请选择出发城市", 500);
			} else if (StringUtils.isEmpty(activity.arriveCityView
					.getText().toString())) {
				activity.showToast("请选择到达城市", 500);
			} else {
				if (FlightsQueryActivity.checkInDate == null
						|| FlightsQueryActivity.checkInDate
								.equals("")) {
					activity.showToast("请选择时间", 500);
				} else {
					// Spinner items are JSONObjects; removing airCompany matters because
					// queryParams is an activity field kept between queries, so an earlier airline
					// filter would otherwise stay.
					airlineObject = (JSONObject) activity.airlineSpinner
							.getSelectedItem();
					try {
						String code = airlineObject.getString("code");
						// "-1" stands for no airline filter
						if (!code.equals("-1")) {
							activity.queryParams.put("airCompany",
									code);
						} else {
							activity.queryParams.remove("airCompany");
						}
						activity.queryParams.put("flightDate",
								FlightsQueryActivity.checkInDate);
					} catch (JSONException e) {
						AppUtil.logVerbose(e.getMessage());
					}
					// If the JSON work fails the error is only logged, and the list still opens
					// with whatever queryParams holds.
					activity.openActivity("FlightsListActivity",
							FlightsListActivity.class,
							activity.queryParams);
				}
			}
			break;
		}
	}

}
