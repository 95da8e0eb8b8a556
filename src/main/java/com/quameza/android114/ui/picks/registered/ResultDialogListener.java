package com.quameza.android114.ui.picks.registered;

import android.content.DialogInterface;

/**
 * Close button of the notice that the platform refused the registration and the data must be
 * corrected by fax or mail: the notice and the registration page close.
 */
class ResultDialogListener implements DialogInterface.OnClickListener {

    final RegisteredRegActivity activity;

    ResultDialogListener(RegisteredRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
