/*
 * Dialog button listener that dials one fixed number directly and then logs the call as a visit
 * for the business name and type it was built with.
 */
package com.quameza.android114.common.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DefaultCallListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final String businessName;
    private final String businessType;

    DefaultCallListener(Activity activity, String businessName, String businessType) {
        this.activity = activity;
        this.businessName = businessName;
        this.businessType = businessType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.startActivity(new Intent("android.intent.action.CALL", Uri
                .parse("tel:" + "010114")));
        // The visit is logged after the call intent starts; statType 1 is what both call listeners
        // send, while UiUtil.saveVisit sends 0.
        UiUtil.saveVisitRecord(activity, businessName, businessType, 1, "010114");
    }
}
