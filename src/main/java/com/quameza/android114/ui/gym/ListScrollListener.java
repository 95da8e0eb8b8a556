package com.quameza.android114.ui.gym;

import android.widget.AbsListView;

/**
 * When the group list stops scrolling, the row at the top (the one after it once the list has left
 * the top) becomes the selected group and its children are shown.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final GymHome home;
    private int topPosition;

    ListScrollListener(GymHome home) {
        this.home = home;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > 0 && totalItemCount > firstVisibleItem) {
            topPosition = firstVisibleItem + 1;
        } else {
            topPosition = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            home.groupAdapter.setSelectedPosition(topPosition);
            home.groupAdapter.notifyDataSetChanged();
            home.loadSubGroup(topPosition);
        }
    }
}
