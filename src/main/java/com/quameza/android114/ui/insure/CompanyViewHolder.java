/*
 * Caches the two text views of one company row; each getter looks its view up on first use and
 * then returns the stored reference, so findViewById runs at most once per view.
 */
package com.quameza.android114.ui.insure;

import android.view.View;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class CompanyViewHolder {
	final CompanyAdapter adapter;
	private View itemView;

	public CompanyViewHolder(CompanyAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}
	
	private TextView nameView;
	private TextView descView;

	public TextView getNameView() {
		if (nameView == null) {
			nameView = (TextView) itemView.findViewById(R.id.textView1);
		}
		return nameView;
	}
	
	public TextView getDescView() {
		if (descView == null) {
			descView = (TextView) itemView.findViewById(R.id.textView2);
		}
		return descView;
	}
}
