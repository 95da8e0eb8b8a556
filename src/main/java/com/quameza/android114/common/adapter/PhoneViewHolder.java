/*
 * Holds a phone row's number text and call button. The fields are package-visible so the adapter
 * can set them directly; the getters look them up in itemView only when still null.
 */
package com.quameza.android114.common.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android114.ui.R;

/**
 * 手机号码列表项的视图固定项
 */
class PhoneViewHolder {
	PhoneListAdapter adapter;
	View itemView;
	TextView phoneView;
	Button callButton;

	/**
	 * convertView may be null if both views are assigned before any getter runs.
	 */
	public PhoneViewHolder(PhoneListAdapter adapter, View convertView) {
		this.adapter=adapter;
		this.itemView=convertView;
	}

	public TextView getPhone() {
		if(phoneView==null)
			phoneView=(TextView)itemView.findViewById(R.id.phone);
		return phoneView;
	}

	public Button getCallButton() {
		if(callButton==null)
			callButton=(Button)itemView.findViewById(R.id.call);
		return callButton;
	}

}
