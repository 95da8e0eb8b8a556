package com.quameza.android114.ui.driver;

import com.quameza.android114.common.customview.RefreshCallback;

/**
 * Pull to refresh on the driver's comments loads them again.
 */
class CommentRefreshListener implements RefreshCallback {
    final DriverDateilActivity activity;

    CommentRefreshListener(DriverDateilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestComments();
    }
}
