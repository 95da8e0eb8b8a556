/*
 * Runs the breakfast check boxes of OtherRequestActivity as a single choice and shows the
 * breakfast count row only while one of them is checked.
 */
package com.quameza.android114.ui.picks.hotel;

import android.view.View;
import android.widget.CompoundButton;

import com.quameza.android114.ui.R;

/**
 * Keeps the breakfast choices exclusive and shows the count row while one is checked.
 * 
 * @see OtherRequestActivity
 */
class BreakfastTypeListener implements CompoundButton.OnCheckedChangeListener {

	final OtherRequestActivity activity;

	BreakfastTypeListener(OtherRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {

		case R.id.chBrkfst:
			if (isChecked) {
				this.activity.clearChecks(this.activity.westernBreakfast,
						this.activity.chineseOrWesternBreakfast);
			}
			break;

		case R.id.westBrkfst:

			if (isChecked) {
				this.activity.clearChecks(this.activity.chineseBreakfast,
						this.activity.chineseOrWesternBreakfast);
			}
			break;

		case R.id.chOrws:
			if (isChecked) {
				this.activity.clearChecks(this.activity.westernBreakfast,
						this.activity.chineseBreakfast);
			}

			break;
		default:
			break;
		}

		// This runs after every change, including the uncheck callbacks raised by clearChecks. Any
		// switch of breakfast type therefore resets the count to "1" and overwrites a number the
		// user typed. With no box checked, the count row is hidden and its text is left alone.
		if (this.activity.chineseBreakfast.isChecked()
				|| this.activity.westernBreakfast.isChecked()
				|| this.activity.chineseOrWesternBreakfast.isChecked()) {
			this.activity.breakfastCountLayout.setVisibility(View.VISIBLE);
			this.activity.breakfastCountInput.setText("1");
		} else {
			this.activity.breakfastCountLayout.setVisibility(View.GONE);
		}

	}

}
