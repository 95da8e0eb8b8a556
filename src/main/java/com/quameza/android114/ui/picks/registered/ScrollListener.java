package com.quameza.android114.ui.picks.registered;

import android.view.View;

import com.quameza.android114.common.customview.ControlableScrollView;

/**
 * Loads the next page of the hospital list when the screen is scrolled to the bottom. The hot
 * list and the last page set noMorePages; dataLoaded stays false until the page asked for here
 * has arrived, so repeated scroll events ask only once.
 */
class ScrollListener implements com.quameza.android114.common.customview.ScrollListener {

    final RegisteredMain activity;

    ScrollListener(RegisteredMain activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollToBottom(ControlableScrollView scrollView) {
        if (activity.noMorePages || !activity.dataLoaded) {
            return;
        }
        activity.dataLoaded = false;
        activity.footerView.setVisibility(View.VISIBLE);
        activity.loadHospitalList(activity.searchEditText.getText().toString(), false, 0);
    }
}
