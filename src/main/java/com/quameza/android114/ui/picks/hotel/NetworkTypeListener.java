/*
 * Keeps each of two pairs of check boxes in OtherRequestActivity exclusive: wired network option
 * against required, and wifi option against required.
 */
package com.quameza.android114.ui.picks.hotel;

import android.widget.CompoundButton;

import com.quameza.android114.ui.R;

class NetworkTypeListener implements CompoundButton.OnCheckedChangeListener {
	final OtherRequestActivity activity;

	NetworkTypeListener(OtherRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each box clears only its partner in the same pair. For example, one wired box and one
		// wifi box can both stay checked.
		switch (buttonView.getId()) {
		case R.id.jlnetwork:
			if (isChecked) {
				this.activity.clearChecks(this.activity.networkRequired);
			}
			break;
		case R.id.mustnetwork:
			if (isChecked) {
				this.activity.clearChecks(this.activity.networkOption);
			}
			break;
		case R.id.jlwifi:
			if (isChecked) {
				this.activity.clearChecks(this.activity.wifiRequired);
			}
			break;
		case R.id.mustWifi:
			if (isChecked) {
				this.activity.clearChecks(this.activity.wifiOption);
			}
			break;

		default:
			break;
		}

	}

}
