/*
 * Keeps the three bed-type check boxes of OtherRequestActivity mutually exclusive.
 */
package com.quameza.android114.ui.picks.hotel;

import android.widget.CompoundButton;

import com.quameza.android114.ui.R;

class BedTypeListener implements CompoundButton.OnCheckedChangeListener {

	final OtherRequestActivity activity;

	BedTypeListener(OtherRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one box clears the other two. Unchecking does nothing, so no box checked is
		// allowed. Each cleared box calls back here with isChecked false, which ends the chain.
		switch (buttonView.getId()) {
		case R.id.jlbigbed:
			if (isChecked) {
				this.activity.clearChecks(this.activity.bigBedRequired,
						this.activity.doubleBedRequired);
			}
			break;
		case R.id.mustbigbed:
			if (isChecked) {
				this.activity.clearChecks(this.activity.bigBedOption,
						this.activity.doubleBedRequired);
			}
			break;
		case R.id.mustdoublebed:
			if (isChecked) {
				this.activity.clearChecks(this.activity.bigBedRequired,
						this.activity.bigBedOption);
			}
			break;
		default:
			break;
		}

	}

}
