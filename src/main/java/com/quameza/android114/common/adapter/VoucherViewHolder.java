/*
 * Holds a voucher row's root view and finds its name, par value and expiry text views on first
 * request, caching each so repeated binds skip findViewById.
 */
package com.quameza.android114.common.adapter;

import android.view.View;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class VoucherViewHolder {
	VoucherAdapter adapter;
	View itemView;
	TextView nameView;
	TextView parValueView;
	TextView expiredView;

	/**
	 * convertView must contain vname, parValue and expiredTime, or the matching getter returns
	 * null.
	 */
	public VoucherViewHolder(VoucherAdapter adapter, View convertView) {
		this.adapter=adapter;
		this.itemView=convertView;
	}

	public TextView getName() {
		if(nameView==null)
			nameView=(TextView) itemView.findViewById(R.id.vname);
		return nameView;
	}

	public TextView getParValue() {
		if(parValueView==null)
			parValueView=(TextView)itemView.findViewById(R.id.parValue);
		return parValueView;
	}

	public TextView getExpiredTime() {
		if(expiredView==null)
			expiredView=(TextView)itemView.findViewById(R.id.expiredTime);
		return expiredView;
	}

}
