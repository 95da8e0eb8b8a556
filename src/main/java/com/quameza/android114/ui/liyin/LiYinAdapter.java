/*
 * Presents the activity's liyinList JSON array as list rows, each showing an entry's "name" with a
 * fixed arrow and picture, and reuses recycled row views through a holder kept in the view tag.
 * The adapter stores no data of its own, so items appended to the activity's array appear once
 * notifyDataSetChanged is called.
 */
package com.quameza.android114.ui.liyin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

class LiYinAdapter extends BaseAdapter {

	final LiYinListActivity activity;

	LiYinAdapter(LiYinListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count is read from the shared array on every call, so it follows appends made by the
		// activity.
		return activity.liyinList.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject obj = null;
		try {
			// If the lookup throws a JSONException, the stack trace is printed and null is
			// returned as the item.
			obj = activity.liyinList.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiYinViewHolder holder = null;
		View view = null;
		// A new row is inflated and tagged with its holder only once; recycled rows return their
		// holder from the tag, so child lookups are not repeated.
		if (convertView == null) {
			view = activity.activity.getLayoutInflater().inflate(
					R.layout.businessh_list_item, null);
			holder = new LiYinViewHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (LiYinViewHolder) convertView.getTag();
			view = convertView;
		}

		JSONObject obj = null;
		try {
			obj = activity.liyinList.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.getNameView().setText(AppUtil.optString(obj, "name"));
		holder.getArrowView().setImageResource(R.drawable.right);
		holder.getMallPicView().setImageResource(R.drawable.liyin);

		return view;
	}

}
