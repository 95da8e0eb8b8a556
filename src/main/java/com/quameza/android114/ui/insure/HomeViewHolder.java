/*
 * Holds one category row and finds its name and type text views lazily, storing each after the
 * first lookup so recycled rows skip findViewById.
 */
package com.quameza.android114.ui.insure;

import android.view.View;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class HomeViewHolder {
	final HomeAdapter adapter;
	private View itemView;

	public HomeViewHolder(HomeAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}
	
	private TextView nameView;
	private TextView typeView;

	public TextView getNameView() {
		if (nameView == null) {
			nameView = (TextView) itemView.findViewById(R.id.textView1);
		}
		return nameView;
	}
	
	public TextView getTypeView() {
		if (typeView == null) {
			typeView = (TextView) itemView.findViewById(R.id.textView2);
		}
		return typeView;
	}
}
