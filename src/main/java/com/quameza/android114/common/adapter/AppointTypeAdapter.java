/*
 * List adapter over a fixed map of four booking-mode codes to Chinese labels: each item is a code,
 * and each row shows that code's label.
 */
package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.ui.R;

import java.util.HashMap;

/**
 * 预订方式列表的适配器，需要在键和值之间进行变换
 */
public class AppointTypeAdapter extends BaseAdapter {
	private Activity activity;
	private HashMap labelMap = null;
	private String[] keys;

	public AppointTypeAdapter(Activity activity) {
		this.activity = activity;
		labelMap = new HashMap<String, String>();
		labelMap.put("3",  "先订包间,无包间订大厅");
		labelMap.put("2",  "先订大厅,无大厅订包间");
		labelMap.put("0",  "只订大厅");
		labelMap.put("1",  "只订包间");
		// keys fixes the position-to-code order once, so getItem(i) and getView(i) agree. That
		// order is the HashMap's iteration order, not the order of the put calls.
		keys = (String[]) labelMap.keySet().toArray(new String[labelMap.size()]);
	}

	/**
	 * Turns a code back into its label, or returns null for a code outside the four keys.
	 */
	public String getLabel(String key) {
		return (String) labelMap.get(key);
	}

	public int getCount() {
		return labelMap.size();
	}

	public Object getItem(int i) {
		return keys[i];
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View convertView, ViewGroup parent) {
		// A new TextView is built on every call, and convertView is never reused.
		TextView txt = new TextView(activity);
		String text = (String) labelMap.get(keys[i]);
		txt.setText(text);
		txt.setTextColor(activity.getResources().getColor(R.color.black));
		txt.setPadding(20, 10, 20, 10);
		return txt;

	}
}
