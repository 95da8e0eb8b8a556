/*
 * Plain holder for a registration row's three text views, which RegisterOrderAdapter fills
 * directly when the row is inflated.
 */
package com.quameza.android114.common.adapter;

import android.widget.TextView;

class RegisterOrderViewHolder {
	TextView hospitalView;
	TextView departmentView;
	TextView appointDateView;
	final RegisterOrderAdapter adapter;

	RegisterOrderViewHolder(RegisterOrderAdapter adapter) {
		this.adapter = adapter;
	}

}
