/*
 * Handles taps on filter-panel rows and turns each tap into a tab label update plus either a
 * sub-list or a filter. The panel's main list must have at least one row, or the tap does nothing.
 * Tab 1 is two-level: the tap only selects a row and asks the activity to show that row's areas.
 * Every other tab closes its panel and applies the filter straight away.
 */
package com.quameza.android114.ui.picks.ordering;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class FilterItemClickListener implements AdapterView.OnItemClickListener {

	private final int tabIndex;
	final OdRestaurantActivity activity;

	FilterItemClickListener(OdRestaurantActivity act, int index) {
		activity = act;
		tabIndex = index;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An empty main list means the panel has no data yet, so the tap is ignored.
		if (activity.mainListView.getChildCount() >= 1) {
			TextView textView = (TextView) view.findViewById(R.id.item_text);
			String all = activity.getResources().getString(R.string.all);
			// Picking the "all" row shows the tab's own default label instead of the word "all".
			// For example, on tab 2 the label becomes the target string. Tabs other than 1 to 3
			// keep "all".
			if (all.equals(textView.getText().toString())) {
				String defText = all;
				if (tabIndex == 1)
					defText = activity.activity.getResources().getString(R.string.cityLab);
				else if (tabIndex == 2)
					defText = activity.activity.getResources().getString(R.string.target);
				else if (tabIndex == 3)
					defText = activity.activity.getResources().getString(R.string.dish);
				((TextView) activity.tabTexts[tabIndex]).setText(defText);
			} else {
				((TextView) activity.tabTexts[tabIndex]).setText(textView.getText()
						.toString());
			}
			// On tab 1, position is stored in both selectedIndex and state, so a later scroll-idle
			// commit starts from the same row.
			if (tabIndex == 1) {
				activity.selectedIndex = position;
				activity.state = position;
				activity.mainAdapter.setSelectedPosition(position);
				activity.mainAdapter.notifyDataSetChanged();
				activity.showAreas(position);
			} else {
				// A new filter always restarts paging at page 1. The null area and -1 id tell
				// selectFilter that no area row applies.
				activity.pageIndex = 1;
				activity.hideFilterPanel(tabIndex);
				activity.selectFilter(textView, tabIndex, null, -1);
			}
		}
	}

}
