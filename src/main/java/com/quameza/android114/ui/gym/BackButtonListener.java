package com.quameza.android114.ui.gym;

import android.view.View;

/**
 * The back button of the map closes it.
 */
class BackButtonListener implements View.OnClickListener {
    final GymMap map;

    BackButtonListener(GymMap map) {
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        map.finish();
    }
}
