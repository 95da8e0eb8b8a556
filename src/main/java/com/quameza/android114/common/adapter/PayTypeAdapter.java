/*
 * Payment-method adapter over a one-entry map: the key ONLINE is the item, and its Chinese label
 * is what the row shows.
 */
package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.ui.R;

import java.util.HashMap;

public class PayTypeAdapter extends BaseAdapter {
	private Activity activity;
	private HashMap payMap = null;
	private String[] keys;

	public PayTypeAdapter(Activity activity) {
		this.activity = activity;
		payMap = new HashMap<String, String>();
		payMap.put("ONLINE","支付宝在线支付");
		// keys mirrors the map, so position i maps to keys[i]; with a single entry, position 0 is
		// always ONLINE.
		keys = (String[]) payMap.keySet().toArray(new String[payMap.size()]);
	}

	public int getCount() {
		return payMap.size();
	}

	public Object getItem(int i) {
		return keys[i];
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View convertView, ViewGroup viewgroup) {
		// A new TextView is built on every call, and convertView is never reused.
		TextView txt = new TextView(activity);
		String text = (String) payMap.get(keys[i]);
		txt.setText(text);
		txt.setTextColor(activity.getResources().getColor(R.color.black));
		txt.setPadding(20, 10, 20, 10);
		return txt;
	}
}
