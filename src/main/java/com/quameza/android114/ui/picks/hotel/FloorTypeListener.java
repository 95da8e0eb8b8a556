/*
 * Keeps the four floor check boxes of OtherRequestActivity mutually exclusive.
 */
package com.quameza.android114.ui.picks.hotel;

import android.widget.CompoundButton;

import com.quameza.android114.ui.R;

class FloorTypeListener implements CompoundButton.OnCheckedChangeListener {
	final OtherRequestActivity activity;

	FloorTypeListener(OtherRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one of the four clears the other three. Unchecking leaves them all as they are,
		// so the group may end with none checked. The nested callbacks from clearChecks arrive
		// with isChecked false and do nothing.
		switch (buttonView.getId()) {
		case R.id.jlHight:
			if (isChecked) {
				this.activity.clearChecks(this.activity.lowFloor,
						this.activity.nonSmokingFloor,
						this.activity.quietFloor);
			}

			break;
		case R.id.jlcxh:
			if (isChecked) {
				this.activity.clearChecks(this.activity.highFloor,
						this.activity.nonSmokingFloor,
						this.activity.quietFloor);
			}
			break;
		case R.id.jlnoSmoking:
			if (isChecked) {
				this.activity.clearChecks(this.activity.lowFloor,
						this.activity.highFloor, this.activity.quietFloor);
			}
			break;

		case R.id.jlquiet:
			if (isChecked) {
				this.activity.clearChecks(this.activity.lowFloor,
						this.activity.nonSmokingFloor, this.activity.highFloor);
			}
			break;
		default:
			break;
		}

	}

}
