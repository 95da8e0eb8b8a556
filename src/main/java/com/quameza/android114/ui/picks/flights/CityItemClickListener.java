/*
 * Stores the tapped row's JSONObject under "city" in the app's shared data and closes the screen,
 * so the opening screen can read the pick in its onResume.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import org.json.JSONObject;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	
	final FlightsCitysActivity activity;
	
	CityItemClickListener(FlightsCitysActivity a){
		this.activity = a;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Adapter adapter = (Adapter)parent.getAdapter();
		JSONObject obj = (JSONObject) adapter.getItem(position);
		activity.app.getSharedData().put("city", obj);
		activity.finish();
    }
}
