/*
 * Opens the detail screen for a tapped flight, passing the row's JSONObject after adding the
 * search date and the depart and arrive city names held statically by FlightsListActivity.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quameza.android114.common.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FlightItemClickListener implements AdapterView.OnItemClickListener {
	
	final FlightsListActivity activity;
	
	FlightItemClickListener(FlightsListActivity a)
	{
		this.activity = a;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Adapter adapter = (Adapter)parent.getAdapter();
		JSONObject obj = (JSONObject) adapter.getItem(position);
		// If a put throws JSONException, it is printed and the detail screen still opens with
		// whatever fields were set.
		try {
			obj.put("date", AppUtil.optString(activity.searchParams,"flightDate"));
			obj.put("departCityCN", FlightsListActivity.beginCityName);
			obj.put("arriveCityCN", FlightsListActivity.endCityName);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		activity.openActivity("FlightsDetailActivity",
				FlightsDetailActivity.class, obj);
    }
}
