/*
 * On any dialog button, tells RestaurantDatail to load its restaurant and then resends the
 * restaurant detail request with the activity's stored requestJson and request code 1.
 */
package com.quameza.android114.ui.picks.ordering;

import android.content.DialogInterface;

import com.quameza.android114.common.ServiceUrls;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final RestaurantDatail activity;

    ConfirmClickListener(RestaurantDatail datail) {
        activity = datail;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        activity.loadRestaurant();
        activity.sendRequest(ServiceUrls.getRestaurantDetailKey,
                activity.requestJson, 1);
    }
}
