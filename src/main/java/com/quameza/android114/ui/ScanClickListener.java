package com.quameza.android114.ui;

import android.content.Intent;
import android.view.View;

import com.quameza.android114.ui.code.CaptureActivity;

/**
 * The home page's scan button: brings the capture screen forward, reusing it if it is already in
 * the task, as the code screens' own scan button does.
 */
class ScanClickListener implements View.OnClickListener {
    final HomeActivity homeActivity;

    ScanClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(homeActivity.activity, CaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        homeActivity.startActivity(intent);
    }
}
