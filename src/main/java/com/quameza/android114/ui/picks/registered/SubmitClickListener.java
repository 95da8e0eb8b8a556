/*
 * Handles the booking form's submit button by forwarding the click to the activity's
 * submitRegistration, which does all the work.
 */
package com.quameza.android114.ui.picks.registered;

import android.view.View;

/**
 * The submit button of the booking form.
 */
class SubmitClickListener implements View.OnClickListener {

    final RegisteredOnlineRegActivity activity;

    SubmitClickListener(RegisteredOnlineRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitRegistration();
    }
}
