/*
 * Wheel adapter over a JSON array of objects, used with ProvinceActivity. Each item is a black,
 * padded TextView showing the object's name field, reused through a JsonItemHolder kept in its
 * tag. Registering an observer does nothing, and getJsonObject hands callers the whole object at
 * an index.
 */
package com.quameza.android114.ui.picks.hotel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonWheelAdapter implements com.commonsware.wheel.WheelViewAdapter {

    final ProvinceActivity activity;
    JSONArray provinces = null;
	
	public JsonWheelAdapter(ProvinceActivity activity, JSONArray provinces) {
		super();
		this.activity = activity;
		this.provinces = provinces;
	}

	// number of items
	@Override
	public int getItemsCount() {
		return provinces.length();
	}

	// view for the item at the given index
	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		JsonItemHolder holder = null;
		if (convertView == null) {
			holder = new JsonItemHolder(this);
			holder.label = new TextView(activity);
			convertView = holder.label;
			convertView.setTag(holder);
		} else {
			holder = (JsonItemHolder) convertView.getTag();
		}
		
		try {
			JSONObject item = provinces.getJSONObject(index);
			// For an entry without a name string the exception is only logged, so a recycled label
			// keeps its previous text, colour and padding.
			holder.label.setText(item.getString("name"));
			holder.label.setTextColor(activity.getResources().getColor(android.R.color.black));
			holder.label.setPadding(20, 10, 20, 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	// empty item view
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// No view is supplied for empty slots.
		return null;
	}

	// register data set observer
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	// unregister data set observer
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
	
	/**
	 * Returns null instead of throwing for an index that holds no object, for example one past the
	 * end.
	 */
	public JSONObject getJsonObject(int index) {
		JSONObject result = null;
		try {
			result = provinces.getJSONObject(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
