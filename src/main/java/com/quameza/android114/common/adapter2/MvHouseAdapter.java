/*
 * Binds a JSON array of entries to list rows that show a name and an address, with the photo value
 * stored as a tag on the image view. Rows are inflated through UiUtil.inflateView and cache an
 * MvHouseHolder in their tag, so recycled rows are only refilled. The constructor takes the items
 * first and the activity second, the reverse of the hotel adapters.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quameza.android114.ui.R;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MvHouseAdapter extends BaseAdapter{

    private JSONArray items;
	private Activity activity;
    public MvHouseAdapter(JSONArray items, Activity activity) {
		this.items = items;
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the index is out of range or the entry is not an object.
		JSONObject result = null;
		try {
			result = items.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MvHouseHolder holder = null;
		if(convertView == null) {
			// Inflation goes through UiUtil instead of the activity's layout inflater as in the
			// hotel adapters.
			convertView = UiUtil.inflateView(activity, R.layout.mvhouse_item);
			holder = new MvHouseHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MvHouseHolder) convertView.getTag();
		}
		JSONObject it = null;
		try {
			it = items.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.getNameText().setText(AppUtil.optString(it, "name"));
		holder.getAddrText().setText(AppUtil.optString(it, "address"));
		ImageView imageView = holder.getPhotoImg();
		// Only the tag is set; no image is loaded here. Each bind replaces the tag, so a recycled
		// row never keeps the previous entry's photo value.
		imageView.setTag(AppUtil.optString(it, "photo"));
		return convertView;
	}
}
