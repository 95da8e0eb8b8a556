/*
 * Dialog button listener that dials the number it was built with straight away, then logs the call
 * through UiUtil.saveVisitRecord with statType 1 and that same number.
 */
package com.quameza.android114.common.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class PhoneCallListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final String phoneNumber;
    private final String businessName;
    private final String businessType;

    PhoneCallListener(Activity activity, String phoneNumber, String businessName, String businessType) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.businessName = businessName;
        this.businessType = businessType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // phoneNumber is appended as is after tel:, and the same string is sent as calledPhone in
        // the visit record.
        activity.startActivity(new Intent("android.intent.action.CALL", Uri
                .parse("tel:" + phoneNumber)));
        UiUtil.saveVisitRecord(activity, businessName, businessType, 1, phoneNumber);
    }
}
