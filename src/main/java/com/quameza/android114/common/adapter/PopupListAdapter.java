/*
 * Popup choice list over a JSONArray: each row shows an object's name text next to a check image.
 * The image is popu_y for the row at selectedIndex and popu_n for every other row, and both
 * branches set it so a recycled row never keeps a stale check.
 */
package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 列出图片和文字，图片与文字对应
 */
public class PopupListAdapter extends BaseAdapter {
	private Activity activity;
	private JSONArray items;
	/**
	 * Compared with row positions; a value outside 0..count-1 leaves every row unchecked.
	 */
	private long selectedIndex;
	private String nameKey="name";

	public PopupListAdapter(Activity activity,JSONArray items,Long selectedIndex) {
		this.activity = activity;
		this.items = items;
		// The argument is unboxed from Long, so it must not be null.
		this.selectedIndex=selectedIndex;
	}

	public int getCount() {
		return items.length();
	}

	public Object getItem(int i) {
		JSONObject object = null;
		try {
			object = items.getJSONObject(i);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View convertView, ViewGroup parent) {
		PopupViewHolder viewHolder;
		JSONObject object;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.popu_list_item, null);
			viewHolder = new PopupViewHolder(this,convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PopupViewHolder) convertView.getTag();
		}
		try {
			object = items.getJSONObject(i);
			// setText is inside the try, so on a bad index a recycled row keeps its previous text.
			viewHolder.getText().setText(AppUtil.optString(object,nameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//如果对应的item选中的话，把勾选图标打开
		if (selectedIndex == i)
			viewHolder.getImage().setImageResource(R.drawable.popu_y);
		else
			viewHolder.getImage().setImageResource(R.drawable.popu_n);
		return convertView;
	}
}
