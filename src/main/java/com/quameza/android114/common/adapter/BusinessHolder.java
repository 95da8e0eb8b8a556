/*
 * Caches the name and icon views of one business row. Each getter looks its view up by id on the
 * first call and returns the stored view after that, so rebinding a recycled row skips the search.
 */
package com.quameza.android114.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class BusinessHolder {
	final BusinessAdapter adapter;

	private TextView nameView;//商家名称
	private ImageView iconView;//商家图标
	private View itemView;

	public BusinessHolder(BusinessAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}

	public TextView getNameView() {
		if (nameView == null) {
			nameView = (TextView) itemView.findViewById(R.id.classname1);
		}
		return nameView;
	}
	
	public ImageView getIconView() {
		if (iconView == null) {
			iconView = (ImageView) itemView.findViewById(R.id.mallpic);
		}
		return iconView;
	}
}
