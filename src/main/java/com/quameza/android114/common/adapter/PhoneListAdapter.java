/*
 * Lists phone numbers with a call button on each row. Every bind installs a new
 * PhoneCallClickListener carrying that row's number. The listener reads activity and source from
 * this adapter, so those two fields are package-visible.
 */
package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android114.ui.R;

/**
 * 构建一个手机号码列表，每行后面有个按钮进行直接拨号
 */
public class PhoneListAdapter extends BaseAdapter {
	Activity activity;
	private String[] phones;
	// 拨打电话的模块
	String source;

	public PhoneListAdapter(Activity activity, String[] phones,
			String source) {
		this.activity = activity;
		this.phones = phones;
		this.source = source;
	}

	public int getCount() {
		return phones.length;
	}

	public Object getItem(int i) {
		return phones[i];
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View convertView, ViewGroup parent) {
		PhoneViewHolder phoneHolder;
		if (convertView == null) {
			// The holder is created before inflation, so its itemView is null. The two views are
			// therefore assigned directly below, which makes the lazy getters return them without
			// touching itemView.
			phoneHolder = new PhoneViewHolder(this,convertView);
			convertView =  activity.getLayoutInflater().inflate(R.layout.query_phone_item, null);
			phoneHolder.phoneView = (TextView) convertView.findViewById(R.id.phone);
			phoneHolder.callButton = (Button) convertView.findViewById(R.id.call);
			convertView.setTag(phoneHolder);
		} else
			phoneHolder = (PhoneViewHolder) convertView.getTag();
		phoneHolder.getPhone().setText(phones[i]);
		// The listener is replaced on every bind, so a recycled row never dials its previous
		// position's number.
		phoneHolder.getCallButton().setOnClickListener(new PhoneCallClickListener(this,phones[i]));
		return convertView;
	}
}
