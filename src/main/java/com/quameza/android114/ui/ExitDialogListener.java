/*
 * Handles the exit dialog's button by opening the given URL and then tearing down the app. Inside
 * a TabGroupActivity it destroys every id on the app's activity stack from top to bottom, skipping
 * null entries; otherwise it finishes the activity. The process is killed last.
 */
package com.quameza.android114.ui;

import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.os.Process;

import com.quameza.android114.common.util.UiUtil;

import java.util.ArrayList;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity homeActivity;
    private final String url;

    ExitDialogListener(HomeActivity homeActivity, String url) {
        this.homeActivity = homeActivity;
        this.url = url;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Runs before the teardown, since the process is killed at the end of this method.
        UiUtil.openUrl(url, homeActivity.activity, true);
        TabGroupActivity parent = (TabGroupActivity) homeActivity.activity.getParent();
        if(parent != null) {
            LocalActivityManager manager = parent.getLocalActivityManager();
            ArrayList stack = homeActivity.app.getActivityStack();
            for (int i = stack.size() - 1; i >= 0; i--) {
                if(stack.get(i) != null) {
                    manager.destroyActivity((String) stack.get(i), true);
                }
            }
        } else {
            homeActivity.activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
