package com.quameza.android114.ui.mall;

import android.view.View;
import android.widget.AdapterView;

/**
 * Another delivery time reloads the order (sent as "enableTime"); the time first shown is the
 * one the form already holds.
 */
class DispatchTimeSelectListener implements AdapterView.OnItemSelectedListener {
    final MallOrderInfoActivity activity;

    DispatchTimeSelectListener(MallOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String timeId = "" + id;
        if (!timeId.equals(activity.deliveryTimeId)) {
            activity.deliveryTimeId = timeId;
            activity.requestFirstConsignee();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
