/*
 * Lists coupon orders from a JSON array, each row showing serial number, coupon name, status text
 * and creation date. A row is inflated once and its four text views are kept in a TextViewHolder,
 * so later binds only set text.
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

public class CouponOrderAdapter extends BaseAdapter {
	private Activity activity;
	private JSONArray items;
	/**
	 * Scratch value overwritten on every bind; it holds the date of the row bound last.
	 */
	private String dateValue;

	public CouponOrderAdapter(Activity activity, JSONArray items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int index) {
		JSONObject item = null;
		try {
			item = items.getJSONObject(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject item = null;
		try {
			// A failed lookup is logged and item stays null, which is then passed to
			// AppUtil.optString.
			item = items.getJSONObject(position);
		} catch (JSONException e) {
			AppUtil.logVerbose("" + e.toString());
		}
		TextViewHolder holder;
		if (convertView == null) {
			convertView = UiUtil.inflateView(this.activity,
					R.layout.couponorder_list_item);
			holder = new TextViewHolder(this);
			// The holder's generic slots map to serialNum, title, status and dateCreated, in that
			// order.
			holder.titleView = (TextView) convertView
					.findViewById(R.id.serialNum);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.title);
			holder.detailView = (TextView) convertView.findViewById(R.id.status);
			holder.extraView = (TextView) convertView
					.findViewById(R.id.dateCreated);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		holder.titleView.setText(AppUtil.optString(item, "serialNum"));
		holder.subtitleView.setText(AppUtil.optString(item, "couponInfoName"));
		holder.detailView.setText(AppUtil.optString(item, "orderStatusCN"));

		this.dateValue = AppUtil.optString(item, "dateCreated");
		// When the date is null, the date view keeps its previous text.
		if (this.dateValue != null) {
			// Removes a midnight time wherever it appears, so a date followed by 00:00:00 keeps
			// the date and a trailing space.
			dateValue = dateValue.replaceAll("00:00:00", "");
			holder.extraView.setText(dateValue);
		}
		return convertView;
	}
}
