/*
 * Lists the first-level categories found in the "pc1" array of a JSON object. Each row shows the
 * category name and tags its image view with the path UiUtil.getImagePath builds from the item's
 * id. Rows are recycled through MalClassHolder.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述：商圈一级分类显示页面的BaseAdapter
 */
public class MalClassAdapter extends BaseAdapter {
	private Activity activity;
	private JSONArray items;

	public MalClassAdapter(Activity activity, JSONObject json) {
		this.activity = activity;
		this.items = AppUtil.optJsonArray(json, "pc1");
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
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
		MalClassHolder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.malclass_list_item,null);
			holder = new MalClassHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MalClassHolder) convertView.getTag();
		}

		JSONObject item = 	null;
		try {
			item = items.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		holder.getNameText().setText(AppUtil.optString(item, "name"));
		// Only the path is stored as a tag; this method loads no image.
		holder.getMallPic().setTag(UiUtil.getImagePath(AppUtil.optLong(item, "id")));
		return convertView;
	}
}
