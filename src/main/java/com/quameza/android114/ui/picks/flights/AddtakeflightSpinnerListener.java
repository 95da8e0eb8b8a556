/*
 * Whenever the spinner moves to any item but the first, the ID-number field is emptied, unfocused
 * and has its error mark removed, so text typed under an earlier choice isn't kept.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;
import android.widget.AdapterView;

class AddtakeflightSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final AddtakeflightActivity activity;
	
	AddtakeflightSpinnerListener(AddtakeflightActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent,
			android.view.View view, int position, long id) {
		if (position != 0) {
			activity.idCardEdit.setText("");
			activity.idCardEdit.clearFocus();
			activity.idCardEdit.setError(null);
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}
}
