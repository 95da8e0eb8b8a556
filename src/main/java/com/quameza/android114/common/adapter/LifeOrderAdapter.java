/*
 * Lists life-service orders from a JSONArray. Each row shows an order's lifeItem, serialNum,
 * orderTime and statusCN fields in four text views, reached through a LifeOrderViewHolder stored
 * as the row's tag.
 */
package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeOrderAdapter extends BaseAdapter {
	private Activity activity;
	private JSONArray items;

	public LifeOrderAdapter(Activity activity, JSONArray items) {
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

	/**
	 * Ids are positions, so they change if the array is reordered.
	 */
	public long getItemId(int i) { return i; }

	public View getView(int i, View convertView, ViewGroup parent) {

		LifeOrderViewHolder viewHolder;
		JSONObject object;
		// Only a fresh row is inflated and given a holder; a recycled row reuses the holder in its
		// tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.life_order_item, null);
			viewHolder = new LifeOrderViewHolder(this,convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LifeOrderViewHolder) convertView.getTag();
		}
		try {
			object = items.getJSONObject(i);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a bad index object becomes null, and the four setText calls below still run on
			// whatever optString yields for null.
			object = null;
		}
		viewHolder.getLifeItem().setText(AppUtil.optString(object,"lifeItem"));
		// The order-id view shows the serialNum field.
		viewHolder.getOrderId().setText(AppUtil.optString(object,"serialNum"));
		viewHolder.getOrderTime().setText(AppUtil.optString(object,"orderTime"));
		viewHolder.getOrderStatus().setText(AppUtil.optString(object,"statusCN"));
		
		return convertView;
	}
}
