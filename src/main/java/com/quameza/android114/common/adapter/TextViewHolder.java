package com.quameza.android114.common.adapter;

import android.widget.TextView;

/**
 * Row holder for CouponOrderAdapter; its four text views are assigned by the code that creates it.
 */
class TextViewHolder {
	final CouponOrderAdapter container;

	TextView titleView, subtitleView;
	TextView detailView, extraView;

	TextViewHolder(CouponOrderAdapter adapter) {
		this.container = adapter;
	}
}
