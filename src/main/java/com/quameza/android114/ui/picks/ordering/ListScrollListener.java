/*
 * Keeps the row highlighted in the panel's main list in step with scrolling. While the list
 * scrolls, onScroll records a candidate row in the activity's state field. When scrolling stops,
 * onScrollStateChanged commits that row as the selection and shows its areas.
 */
package com.quameza.android114.ui.picks.ordering;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

	final OdRestaurantActivity activity;

	ListScrollListener(OdRestaurantActivity act) {
		activity = act;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Once the list has left the top, the row after the first visible one is taken. For
		// example, first visible 3 of 20 gives state 4, and first visible 0 gives 0.
		if (firstVisibleItem > 0 && totalItemCount > firstVisibleItem) {
			activity.state = firstVisibleItem + 1;
		} else {
			activity.state = firstVisibleItem;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The selection and area refresh happen once, when the scroll becomes idle, not on every
		// scroll frame.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			activity.selectedIndex = activity.state;
			activity.mainAdapter.setSelectedPosition(activity.state);
			activity.mainAdapter.notifyDataSetChanged();
			activity.showAreas(activity.state);
		}
	}

}
