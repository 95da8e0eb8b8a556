/*
 * Routes clicks from consignee rows. A click on the frame around a row makes that row the only
 * chosen one, edit opens the edit page with the item, and delete records the row position and asks
 * for confirmation before ConsigneeDeleteListener acts.
 */
package com.quameza.android114.common.adapter;

import android.view.View;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.mall.ConsigneeEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ConsigneeClickListener implements View.OnClickListener{
	final ConsigneeAdapter adapter;
	
	ConsigneeClickListener(ConsigneeAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.red_line: {
			// Clearing every entry first keeps at most one row chosen.
			for (int i=0; i<adapter.checkedMap.size(); i++) {
				adapter.checkedMap.put(i, false);
			}
			// The name view must lie inside the clicked frame, and its tag holds the position set
			// in getView.
			TextView textView = (TextView) view.findViewById(R.id.name);
			int p = (Integer) textView.getTag();
			adapter.checkedMap.put(p, true);

			adapter.notifyDataSetChanged();
			break;
		}
		case R.id.edit:
			JSONObject item = (JSONObject)view.getTag();
			try {
				// Adds "status" 0 to the item before passing it on.
				adapter.openActivity("CartAConsigneeEditActivity", ConsigneeEditActivity.class, item.put("status", 0));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.delete:
			JSONObject cons = (JSONObject)view.getTag();
			// removeSelected later works from this position.
			adapter.selectedPos = AppUtil.optInt(cons, "position");
			UiUtil.showConfirmDialog(adapter.activity.getParent(), 0, "您确定要删除吗？", new ConsigneeDeleteListener(this, cons), UiUtil.createDismissListener());
			break;
		}
	}
}
