/*
 * Keeps the four window check boxes of OtherRequestActivity mutually exclusive.
 */
package com.quameza.android114.ui.picks.hotel;

import android.widget.CompoundButton;

import com.quameza.android114.ui.R;

class WindowTypeListener implements CompoundButton.OnCheckedChangeListener {
	final OtherRequestActivity activity;

	WindowTypeListener(OtherRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking any box clears the other three. Unchecking changes nothing, so the group may
		// end up empty. The callbacks from clearChecks arrive with isChecked false and stop there.
		switch (buttonView.getId()) {
		case R.id.jlhavewd:
			if (isChecked) {
				this.activity.clearChecks(this.activity.windowRequired,
						this.activity.openWindowOption,
						this.activity.openWindowRequired);
			}
			break;

		case R.id.musthavewd:
			if (isChecked) {
				this.activity.clearChecks(this.activity.windowOption,
						this.activity.openWindowOption,
						this.activity.openWindowRequired);
			}
			break;

		case R.id.jlopenwd:
			if (isChecked) {
				this.activity.clearChecks(this.activity.windowRequired,
						this.activity.windowOption,
						this.activity.openWindowRequired);
			}
			break;

		case R.id.mustOpenwd:
			if (isChecked) {
				this.activity.clearChecks(this.activity.windowRequired,
						this.activity.openWindowOption,
						this.activity.windowOption);
			}

			break;

		default:
			break;
		}

	}

}
