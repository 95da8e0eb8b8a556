/*
 * Handles the top bar's back and search buttons, matching the clicked view by identity against the
 * fields that initSearchBar set.
 */
package com.quameza.android114.ui;

import android.view.View;

class TopBarClickListener implements View.OnClickListener {
    final BaseTitleActivity titleBar;

    TopBarClickListener(BaseTitleActivity titleBar) {
        this.titleBar = titleBar;
    }

    public void onClick(View v) {
        if(v == titleBar.topBackButton) {
            titleBar.clearSearch();
            titleBar.activity.finish();
        } else if(v == titleBar.topSearchButton) {
            // Toggles the search bar
            boolean invisible = titleBar.searchLayout.getVisibility() == View.VISIBLE;
            // A visible bar passes true, which hides it; a hidden bar passes false, which shows
            // it.
            titleBar.setSearchVisible(invisible);
        }
    }
}
