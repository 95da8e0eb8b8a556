/*
 * Each instance is bound to one voucher status. A tap makes that status current, empties the
 * loaded list, recolours the tabs and requests page 1 with a progress indicator.
 */
package com.quameza.android114.ui.user;

import android.view.View;

import org.json.JSONArray;

class StatusClickListener implements android.view.View.OnClickListener {
	private final UserVouchersActivity activity;
	private String status;

	public StatusClickListener(UserVouchersActivity activity, String status) {
		this.activity = activity;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		activity.status = status;
		// An empty list makes showVouchers treat the reply as a fresh start and rebuild the
		// adapter.
		activity.vouchers = new JSONArray();
		activity.highlightStatus(activity.status);
		activity.requestVouchers(1, 1, true);
	}

}
