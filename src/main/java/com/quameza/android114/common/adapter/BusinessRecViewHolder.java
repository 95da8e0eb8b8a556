/*
 * Holds a business cell's root view and finds its image and background views on first request,
 * caching each so later calls skip findViewById.
 */
package com.quameza.android114.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quameza.android114.ui.R;

class BusinessRecViewHolder {
	View itemView;
	final BusinessRecAdapter adapter;

	private ImageView image;
	private LinearLayout itemBg;

	/**
	 * v must be the inflated item layout, since the getters search it for repair_img and
	 * repair_home_item_bg.
	 */
	public BusinessRecViewHolder(BusinessRecAdapter adapter,View v) {
		this.adapter = adapter;
		this.itemView = v;
	}

	public ImageView getImage() {
		if (image == null)
			image = (ImageView) itemView.findViewById(R.id.repair_img);
		return image;
	} 
	public LinearLayout getItemBg() {
		if (itemBg == null)
			itemBg = (LinearLayout) itemView.findViewById(R.id.repair_home_item_bg);
		return itemBg;
	}
}
