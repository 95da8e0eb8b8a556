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
        // Returning false lets the gallery still handle the touch for scrolling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            homeActivity.autoScrollHandler.removeCallbacks(homeActivity.autoScrollTask);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            homeActivity.autoScrollHandler.postDelayed(homeActivity.autoScrollTask, 5 * 1024);
        }
        return false;
    }
}
