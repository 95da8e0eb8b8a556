package com.quameza.android114.ui.mall;

import android.widget.AbsListView;

import com.quameza.android114.common.util.AppUtil;

/**
 * Pages the product list: when scrolling stops with the last product in view and more pages are
 * left, the next page is requested the way the list was loaded (by category, or as a search or
 * sort with the current query) and appended.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final MallProductList activity;

    ListScrollListener(MallProductList activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.firstVisible = firstVisibleItem;
        activity.visibleCount = visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || activity.loadingMore
                || activity.firstVisible + activity.visibleCount < view.getCount()
                || activity.pageIndex >= activity.pageCount) {
            return;
        }
        activity.loadingMore = true;
        activity.pageIndex++;
        if (activity.loadByClass) {
            activity.requestByClass(AppUtil.optString(activity.classInfo, "code"), activity.pageIndex, 1);
        } else {
            activity.requestCommodities(activity.queryParams, activity.pageIndex, 1);
        }
    }
}
