/*
 * Feeds a JSON array of phone entries to a list, one row per element, and fills each row's text
 * from the element's "name" and "description" fields. Rows are recycled through a PhoneItemHolder
 * kept as the view's tag, so each inflated row looks its text views up only once.
 */
package com.quameza.android114.ui.query;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhoneListAdapter extends BaseAdapter {
	final UseFulPhoneList phoneList;
	private Activity activity;
	private JSONArray items;

	public PhoneListAdapter(UseFulPhoneList phoneList,Activity activity, JSONArray items) {
		this.phoneList = phoneList;
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject data = null;
		try {
			data = this.items.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhoneItemHolder holder;
		// A freshly inflated row gets a new holder stored in its tag; a recycled row brings its
		// holder back from the tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.use_phone_item, null);
			holder = new PhoneItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (PhoneItemHolder) convertView.getTag();
		}
		JSONObject data = null; 
		try {
			data = this.items.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.getNameView().setText(AppUtil.optString(data, "name"));
		holder.getMsgView().setText(AppUtil.optString(data, "description"));
		return convertView;
	}
}
