/*
 * Lists vouchers from a JSONArray with name, par value and expiry time. Row ids come from each
 * object's id field, and the first row always shows an empty par value.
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

public class VoucherAdapter extends BaseAdapter {
	private Activity activity;
	private JSONArray items;

	public VoucherAdapter(Activity activity, JSONArray items) {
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
		// getLong throws when the position or the id field is missing, so such a row gets -1 as
		// its id.
		long vocherId;
		try {
			JSONObject object = items.getJSONObject(i);
			vocherId = object.getLong("id"); 
		} catch (JSONException e) {
			e.printStackTrace();
			vocherId=-1;
		}
		return vocherId;
	}

	public View getView(int i, View convertView, ViewGroup parent) {
		VoucherViewHolder vHolder;
		if (convertView == null) {
			// Only a fresh row is inflated and given a holder; recycled rows reuse the holder in
			// their tag.
			convertView = activity.getLayoutInflater().inflate(R.layout.mall_voucher_item, null);
			vHolder = new VoucherViewHolder(this,convertView);
			convertView.setTag(vHolder);
		} else {
			vHolder = (VoucherViewHolder) convertView.getTag();
		}
		JSONObject object;
		try {
			object = items.getJSONObject(i);
		} catch (JSONException e) {
			object=null;
			e.printStackTrace();
		}
		// Position 0 is blanked. Other rows show "￥" plus optDouble's value, so if it returns a
		// double, a parValue of 50 prints as ￥50.0.
		if(i==0)
			vHolder.getParValue().setText("");
		else
			vHolder.getParValue().setText("￥"+AppUtil.optDouble(object,"parValue"));		
		vHolder.getName().setText(AppUtil.optString(object,"name"));
		vHolder.getExpiredTime().setText(AppUtil.optString(object,"expiredTime"));
		
		return convertView;
	}
}
