package com.quameza.android114.ui;

import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements View.OnTouchListener {
    final HomeActivity homeActivity;

    AdTouchListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    // Pauses auto scrolling while the user touches the gallery
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Returning false lets the gallery still
        // handle the touch for scrolling.
        if (event.getAction() == 0) {
            homeActivity.autoScrollHandler.removeCallbacks(homeActivity.autoScrollTask);
        } else if (event.getAction() == 1) {
            homeActivity.autoScrollHandler.postDelayed(homeActivity.autoScrollTask, 5 * 1024);
        }
        return false;
    }
}
