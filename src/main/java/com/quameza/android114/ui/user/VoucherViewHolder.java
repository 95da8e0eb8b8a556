/*
 * Caches the five text views of one voucher row; VoucherAdapter stores it as the row's tag and
 * reuses it for recycled rows.
 */
package com.quameza.android114.ui.user;

import android.widget.TextView;

class VoucherViewHolder {
	final VoucherAdapter adapter;
	TextView nameView;
	TextView moneyView;
	TextView statusView;
	TextView minAmountView;
	TextView validView;

	VoucherViewHolder(VoucherAdapter adapter) {
		this.adapter = adapter;
	}
}
