/*
 * Adapter for the life channel list. It takes the mcServicesProjectNewList array out of the given
 * JSON object once, then binds each entry's name to a text view and its iconUrl to a picture
 * view's tag through a LifeHomeViewHolder.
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

/**
 * @desc 生活频道显示列表
 */
public class LifeHomeAdapter extends BaseAdapter {
	private Activity activity;
	private JSONArray items; 

	public LifeHomeAdapter(Activity activity,JSONObject jsonArray1) {
		this.activity = activity; 
		// items is read only here, so later changes to the source object reach the list only
		// through this array.
		this.items = AppUtil.optJsonArray(jsonArray1,"mcServicesProjectNewList");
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
		LifeHomeViewHolder viewHolder;
		JSONObject object;
		// A holder is created and attached only for a fresh row; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.lifehome_list_item, null);
			viewHolder = new LifeHomeViewHolder(this,convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LifeHomeViewHolder) convertView.getTag();
		}
		try {
			object = items.getJSONObject(i);
		} catch (JSONException e) {
			e.printStackTrace();
			// When the lookup fails, object is null and both fields are still filled from
			// AppUtil.optString(null, ...).
			object = null;
		}
		viewHolder.getNameView().setText(	AppUtil.optString(object,"name"));
		// The icon is not loaded here; its URL is only stored as the image view's tag.
		viewHolder.getPicView().setTag(	AppUtil.optString(object,"iconUrl"));
		return convertView;
	}
}
