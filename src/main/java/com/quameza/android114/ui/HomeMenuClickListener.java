/*
 * Opens a home menu entry by passing the tapped Advertisement's id, converted with
 * Integer.valueOf, and its target to homeActivity.openMenuItem.
 */
package com.quameza.android114.ui;

import android.view.View;
import android.widget.AdapterView;

import com.quameza.android114.common.model.Advertisement;

class HomeMenuClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity homeActivity;

    HomeMenuClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter's items must be Advertisement objects, or the cast fails.
        Advertisement item = (Advertisement) parent.getAdapter().getItem(position);
        homeActivity.openMenuItem(homeActivity.activity, Integer.valueOf(item.id), item.target);
    }
}
