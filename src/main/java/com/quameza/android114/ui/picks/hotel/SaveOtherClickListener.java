/*
 * Saves the room requests on the save button click.
 */
package com.quameza.android114.ui.picks.hotel;

import android.view.View;

import org.json.JSONObject;

class SaveOtherClickListener implements View.OnClickListener {

	final OtherRequestActivity activity;

	SaveOtherClickListener(OtherRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Stores the built JSON in the application's shared data under "otherData", then closes
		// the screen.
		JSONObject otherData = this.activity.buildOtherData();

		this.activity.app.getSharedData().put("otherData", otherData);
		this.activity.finish();

	}
}
