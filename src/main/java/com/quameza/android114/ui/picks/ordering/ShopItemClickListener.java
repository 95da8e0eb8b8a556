/*
 * Handles taps on the second-level area list of the filter panel. It finds the parent row selected
 * in the main list and copies its position into selectedIndex. It then updates the tab label,
 * closes the panel and applies the filter using the parent's name and id. A page reset to 1 comes
 * before the filter is applied.
 */
package com.quameza.android114.ui.picks.ordering;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

class ShopItemClickListener implements AdapterView.OnItemClickListener {

	private final int tabIndex;
	final OdRestaurantActivity activity;

	ShopItemClickListener(OdRestaurantActivity act, int index) {
		activity = act;
		tabIndex = index;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView textView = (TextView) view.findViewById(R.id.item_text);
		String all = activity.getResources().getString(R.string.all);
		// The parent row is taken from the main adapter's selected position, not from this list's
		// position.
		JSONObject obj = (JSONObject) activity.mainListView
				.getAdapter().getItem(
						activity.mainAdapter.getSelectedPosition());
		activity.selectedIndex = activity.mainAdapter.getSelectedPosition();
		String areaName = AppUtil.optString(obj,"name");
		
		// Picking "all" under a named area shows that area's name on the tab. If the name is
		// blank, or another row was picked, the tapped text is shown.
		if (all.equals(textView.getText().toString())
				&& !StringUtils.isBlank(areaName)) {
			((TextView) activity.tabTexts[tabIndex]).setText(areaName);
		} else {
			((TextView) activity.tabTexts[tabIndex]).setText(textView.getText()
					.toString());
		}
		activity.pageIndex = 1;
		activity.hideFilterPanel(tabIndex);
		// Passes the parent area's name and its numeric id, read with optInt, along with the
		// tapped row.
		activity.selectFilter(textView, tabIndex, areaName,
				AppUtil.optInt(obj,"id"));
	}

}
