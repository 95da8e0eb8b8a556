/*
 * Opens the GymDeta page through GymHome.openActivity when a merchant row is tapped. The row's
 * JSONObject, read from the list's adapter at the tapped position, is passed along as the page's
 * data.
 */
package com.quameza.android114.ui.gym;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * Opens the detail page of the tapped merchant with its list record.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final GymHome home;

    ListItemClickListener(GymHome home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject item = (JSONObject) parent.getAdapter().getItem(position);
        // A null item opens nothing.
        if (item != null) {
            home.openActivity("GymDeta", GymDeta.class, item);
        }
    }
}
