package com.quameza.android114.ui.user;

import android.view.View;

import com.quameza.android114.common.adapter.StyledAdapterWrapper;

/**
 * The title's edit button of the favourites page: switches the rows' delete buttons on and off.
 */
class FavoriteEditClickListener implements View.OnClickListener {

    final UserFavoriteActivity activity;

    FavoriteEditClickListener(UserFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StyledAdapterWrapper rows = activity.favoriteAdapter;
        if (rows != null) {
            FavoriteItemListener items = (FavoriteItemListener) rows.getWrappedAdapter();
            items.editing = !items.editing;
            rows.notifyDataSetChanged();
        }
    }
}
