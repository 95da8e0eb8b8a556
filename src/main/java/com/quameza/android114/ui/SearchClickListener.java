package com.quameza.android114.ui;

import android.view.View;

import com.quameza.android114.ui.search.SreachHome;

/** The home page's search button: opens the product search page as a page of the tab host. */
class SearchClickListener implements View.OnClickListener {
    final HomeActivity homeActivity;

    SearchClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public void onClick(View v) {
        homeActivity.openActivity("SreachHome", SreachHome.class);
    }
}
