/*
 * Lists the third-level categories held in a JSONArray, one row per object, showing its name. Rows
 * are recycled through Class3Holder. The total item count decides whether each row shows a
 * vertical separator and how its text is aligned.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述：商圈三级分类页面，三级分类对应的BaseAdapter
 */
public class Class3Adapter extends BaseAdapter {
	private Activity activity;
	private JSONArray items;

	public Class3Adapter(Activity activity, JSONArray items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		// Prints the stack trace and returns null if the position does not hold a JSON object.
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
		Class3Holder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.malclass3_list_item,null);
			holder = new Class3Holder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Class3Holder) convertView.getTag();
		}

		JSONObject item = 	null;
		try {
			item = items.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		holder.getNameText().setText(AppUtil.optString(item, "name"));
		
		//超过8项时，奇数位置隐藏竖线
		if(items.length()>8){
			if(position%2!=0){
				holder.getVerticalLine().setVisibility(View.GONE);
			}else{
				holder.getVerticalLine().setVisibility(View.VISIBLE);
			}
		}else{
			// With 8 items or fewer, every row hides the separator.
			holder.getVerticalLine().setVisibility(View.GONE);
			//不超过8项时，隐藏竖线并左对齐显示
			holder.getNameText().setGravity(Gravity.LEFT);
		}
		return convertView;
	}
}
