package com.quameza.android114.ui.picks.registered;

import android.view.View;

import com.quameza.android114.common.customview.ControlableScrollView;

/**
 * Loads the next page of departments when the screen is scrolled to the bottom. The loading
 * footer shows while a page is on its way (onResult hides it), so repeated scroll events ask for
 * each page once.
 */
class DepartmentScrollListener implements com.quameza.android114.common.customview.ScrollListener {

    final RegisteredDepartmentActivity activity;

    DepartmentScrollListener(RegisteredDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollToBottom(ControlableScrollView scrollView) {
        if (activity.currentPage >= activity.pageCount
                || activity.loadingFooter.getVisibility() == View.VISIBLE) {
            return;
        }
        activity.loadingFooter.setVisibility(View.VISIBLE);
        activity.currentPage++;
        activity.requestDepartments(activity.currentPage);
    }
}
