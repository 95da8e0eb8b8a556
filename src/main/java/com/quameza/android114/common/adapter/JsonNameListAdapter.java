/*
 * Shows each object of a JSONArray as a black, padded TextView row. getItem returns the object's
 * text under nameKey, and getItemId returns its id field through AppUtil.optLong. setItems swaps
 * the array without notifying the list, so the caller must call notifyDataSetChanged for rows to
 * refresh.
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

/**
 * 将JsonArray结果适配给ListView，文本框
 */
public class JsonNameListAdapter extends BaseAdapter {
	private Activity activity;
	private JSONArray items;

	/**
	 * Defaults to "name"; the three-argument constructor replaces it.
	 */
	private String nameKey = "name";

	/**
	 * 返回的文本在"name"字段中
	 */
	public JsonNameListAdapter(Activity activity, JSONArray items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * @param nameKey
	 *            返回的文本在nameKey字段中
	 */
	public JsonNameListAdapter(Activity activity, JSONArray items,
			String nameKey) {
		this.activity = activity;
		this.items = items;
		this.nameKey = nameKey;
	}

	/**
	 * Only replaces the reference; getCount reflects the new array at once, but visible rows stay
	 * stale until the adapter is notified.
	 */
	public void setItems(JSONArray items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the empty string when the position is out of range or the object lacks nameKey,
		// because getString throws JSONException in both cases.
		String text = "";
		try {
			JSONObject jo = items.getJSONObject(position);
			text = jo.getString(nameKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text;
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 when the object at this position can't be read.
		long id = 0;
		try {
			JSONObject jo = items.getJSONObject(position);
			id = AppUtil.optLong(jo, "id");
		} catch (JSONException e) {
			AppUtil.logVerbose(e.getMessage());
		}
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject object = null;
		try {
			object = items.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TextHolder textHolder;
		// A fresh row is a bare TextView that carries its holder as tag, so recycled rows skip
		// construction.
		if (convertView == null) {
			textHolder = new TextHolder(this);
			textHolder.text = new TextView(activity);
			convertView = textHolder.text;
			convertView.setTag(textHolder);
		} else
			textHolder = (TextHolder) convertView.getTag();

		// The row text comes from the fixed "name" key.
		String name = AppUtil.optString(object, "name");
		textHolder.text.setText(name);
		textHolder.text.setTextColor(activity.getResources().getColor(R.color.black));
		textHolder.text.setPadding(20, 10, 20, 10);
		return convertView;
	}

}
