/*
 * Handles a pick in the repair sub-category popup. It marks the tapped row's image as selected and
 * closes the popup window kept in the list's tag. It then reruns the company search on
 * RepairQueryList with the current category and the picked name.
 */
package com.quameza.android114.ui.query;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

class RepairCategoryPopupListener implements AdapterView.OnItemClickListener {
	final RepairQueryList queryList;
	private final ListView popupList;

	RepairCategoryPopupListener(RepairQueryList queryList, ListView popupList) {
		this.queryList = queryList;
		this.popupList = popupList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		ImageView img = (ImageView) v.findViewById(R.id.img);
		img.setImageResource(R.drawable.popu_y);
		Adapter adapter = (Adapter) parent.getAdapter();
		JSONObject obj = (JSONObject) adapter.getItem(position);
		// The popup is found through the list's tag, so a list without that tag fails the dismiss
		// call.
		PopupWindow popup = (PopupWindow) popupList.getTag();
		popup.dismiss();

		queryList.queryByCategory(queryList.category,
				AppUtil.optString(obj, "name"));
		// A null adapter makes RepairQueryList's onResult treat the next reply as a first page and
		// replace the rows instead of appending. selectedIndex is passed to the popup when it is
		// shown again.
		queryList.companyAdapter = null;
		queryList.selectedIndex = position;
	}
}
