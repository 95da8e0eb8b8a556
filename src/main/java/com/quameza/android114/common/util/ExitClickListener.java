/*
 * Dialog listener that signs out the registered user, tears down the app's activities and ends the
 * process. Inside a TabGroupActivity it destroys each child id tracked by MyApplication through
 * the parent's LocalActivityManager, from the last id back to the first and skipping nulls.
 * Otherwise it finishes the activity. The process is killed in both cases.
 */
package com.quameza.android114.common.util;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.DialogInterface;

import com.quameza.android114.ui.MyApplication;
import com.quameza.android114.ui.TabGroupActivity;

import java.util.ArrayList;

class ExitClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    ExitClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UiUtil.clearRegUserInfo(activity);
        TabGroupActivity parent = (TabGroupActivity) activity.getParent();
        if (parent != null) {
            LocalActivityManager lam = parent.getLocalActivityManager();
            ArrayList<String> idList = ((MyApplication) activity.getApplication()).getActivityIds();
            for (int j = idList.size() - 1; j >= 0; j--) {
                if (idList.get(j) != null) {
                    lam.destroyActivity(idList.get(j), true);
                }
            }
        } else
            activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
