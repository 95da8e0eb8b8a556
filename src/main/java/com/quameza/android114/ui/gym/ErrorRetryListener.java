package com.quameza.android114.ui.gym;

import android.view.View;
import android.widget.TextView;

/**
 * Tapping the error text of a section that failed to load hides the text and requests that
 * section again.
 */
class ErrorRetryListener implements View.OnClickListener {
    final GymHome home;
    private final TextView errorView;
    private final int section;

    ErrorRetryListener(GymHome home, TextView errorView, int section) {
        this.home = home;
        this.errorView = errorView;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        errorView.setVisibility(View.GONE);
        home.showGroup(section);
    }
}
