/*
 * Caches lookups in a home item view: the background and image views are found on first request
 * and reused afterward, with the owning HomeBusinessRecAdapter kept as a back-reference.
 */
package com.quameza.android114.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quameza.android114.ui.R;

class HomeItemHolder {
	final HomeBusinessRecAdapter adapter;
	private View itemView;
	private LinearLayout itemBg;
	private ImageView image;

	/**
	 * The getters search v for home_item_bg and home_businessrec_img, and findViewById returns
	 * null if v lacks either one.
	 */
	public HomeItemHolder(HomeBusinessRecAdapter homeBusinessRecAdapter,View v) {
		this.adapter = homeBusinessRecAdapter;
		this.itemView = v;
	}
	 
	public LinearLayout getItemBg() {
		if (itemBg == null)
			itemBg = (LinearLayout) itemView.findViewById(R.id.home_item_bg);
		return itemBg;
	}

	public ImageView getImage() {
		if (image == null)
			image = (ImageView) itemView.findViewById(R.id.home_businessrec_img);
		return image;
	}
}
