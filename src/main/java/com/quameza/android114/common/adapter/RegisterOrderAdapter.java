/*
 * Lists registration appointments from a JSONArray. Each row shows hospital name, department name
 * and appointment date. The three text views are found once when the row is inflated and stored in
 * a RegisterOrderViewHolder kept as the row's tag.
 */
package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOrderAdapter extends BaseAdapter {
	private Activity activity;
	private JSONArray items;
	/**
	 * Scratch value shared by every getView call; it holds only the date of the row bound most
	 * recently.
	 */
	private String appointDate;

	public RegisterOrderAdapter(Activity activity, JSONArray items) {
		this.activity = activity;
		this.items = items;
	}

	public int getCount() {
		return items.length();
	}

	public Object getItem(int i) {
		JSONObject object = null;
		try {
			object = items.getJSONObject(i);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View convertView, ViewGroup parent) {
		JSONObject object = null;
		try {
			object = items.getJSONObject(i);
		} catch (JSONException e) {
			// A failed lookup is only logged verbosely, and object stays null for the bindings
			// below.
			AppUtil.logVerbose(e.toString() + "");
		}

		RegisterOrderViewHolder orderHolder;
		if (convertView == null) {
			// The holder's views are found only on first inflation; recycled rows reuse them
			// through the tag.
			convertView = UiUtil.inflateView(activity,R.layout.registerorder_list_item);
			orderHolder = new RegisterOrderViewHolder(this);
			orderHolder.hospitalView = (TextView) convertView.findViewById(R.id.hospitalName);
			orderHolder.departmentView = (TextView) convertView.findViewById(R.id.departmentName);
			orderHolder.appointDateView = (TextView) convertView.findViewById(R.id.appointDate);
			convertView.setTag(orderHolder);
		} else {
			orderHolder = (RegisterOrderViewHolder) convertView.getTag();
		}

		orderHolder.hospitalView.setText(AppUtil.optString(object,"hosName"));
		orderHolder.departmentView.setText(AppUtil.optString(object,"departName"));
		appointDate = AppUtil.optString(object,"appointDate");
		// The date view is written only when optString returns a non-null value.
		if (appointDate != null){
			// Removes a midnight time part but keeps the space before it. For example, a value
			// ending in " 00:00:00" loses those eight characters and ends in a space. The pattern
			// has no regex metacharacters, so replaceAll matches it literally.
			appointDate = appointDate.replaceAll("00:00:00", "");
			orderHolder.appointDateView.setText(appointDate);
		}
		return convertView;
	}
}
