/*
 * Opens the voucher detail screen with the JSON object that the list's adapter returns for the
 * tapped position.
 */
package com.quameza.android114.ui.user;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import org.json.JSONObject;

class VoucherItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final UserVouchersActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Relies on the adapter returning a JSONObject for each row; VoucherAdapter.getItem
		// returns null when the lookup fails.
		activity.openActivity("UserVoucherDetail",
				 UserVoucherDetail.class,
				(JSONObject)((Adapter)parent.getAdapter()).getItem(position));
	}
    VoucherItemClickListener(UserVouchersActivity activity) {
        this.activity = activity;
    }
}
