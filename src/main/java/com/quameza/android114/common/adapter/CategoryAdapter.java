/*
 * Lists categories from a JSON array as plain text rows built in code, showing each object's value
 * under the key passed to the constructor. getItem and getItemId both read the "cid" field, the
 * first as a string and the second as a number.
 */
package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAdapter extends BaseAdapter {
	private Activity activity;
	private JSONArray items;
	/**
	 * The constructor always replaces this initial value.
	 */
	private String key = "cname";

	public CategoryAdapter(Activity activity, JSONArray items, String key) {
		this.activity = activity;
		this.items = items;
		this.key = key;
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int index) {
		// An empty string is returned when the index has no object or the object has no "cid".
		String cid="";
		try {
			cid = items.getJSONObject(index).getString("cid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cid;
	}

	@Override
	public long getItemId(int id) {
		long cid = 0;
		try {
			// Read through AppUtil.optLong; the result stays 0 when the object can't be fetched.
			cid = AppUtil.optLong(items.getJSONObject(id), "cid");
		} catch (JSONException e) {
			AppUtil.logVerbose(e.getMessage());
		}
		return cid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHolder holder;
		JSONObject item = null;
		try {
			item = items.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (convertView == null) {
			// The row is a bare TextView created here, so the holder's view and the row are the
			// same widget.
			holder = new CategoryHolder(this); 
			holder.textView=new TextView(this.activity); 
			convertView=holder.textView; 
			convertView.setTag(holder); 
		} else {
			holder = (CategoryHolder) convertView.getTag();
		}
		
		holder.textView.setText(AppUtil.optString(item, this.key));
		// Color and padding are set on every bind: 20 pixels left and right, 10 pixels top and
		// bottom.
		holder.textView.setTextColor(activity.getResources().getColor(R.color.black));
		holder.textView.setPadding(20, 10, 20, 10);
		return convertView;
	}
}
