package com.quameza.android114.ui.driver;

import android.view.View;

import com.quameza.android114.ui.R;

/**
 * Title bar of the nearby drivers: back closes the page, the second button switches between the
 * map and the list.
 */
class TitleClickListener implements View.OnClickListener {
    final DriverNearbyActivity activity;

    TitleClickListener(DriverNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            activity.finish();
        } else if (activity.radioGroup.getCheckedRadioButtonId() == R.id.radio1) {
            activity.radioGroup.check(R.id.radio2);
        } else {
            activity.radioGroup.check(R.id.radio1);
        }
    }
}
