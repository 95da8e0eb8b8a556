/*
 * Lists products from a JSONArray. Each row shows the product name and its memberPrice after a ￥
 * sign, and stores the productImg string as the image view's tag. Rows are recycled through
 * ProductHolder.
 */
package com.quameza.android114.common.adapter2;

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
 * 
 * 描述：商品在商圈界面对应的Adapter
 */
public class ProductAdapter extends BaseAdapter {
	private Activity activity;
	private JSONArray items;

	public ProductAdapter(Activity activity, JSONArray items) {
		this.activity = activity;
		this.items = items;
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
		// The id comes from the product's id field. It is 0 if the position is out of range or the
		// id is missing or not a number.
		long result = 0;
		try {
			result = items.getJSONObject(position).getLong("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductHolder holder;
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row layout params from the list
			// without adding it to the list.
			convertView = activity.getLayoutInflater().inflate(R.layout.productitem2, parent,	false);
			holder = new ProductHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProductHolder) convertView.getTag();
		}
		JSONObject item = 	null;
		try {
			// All three fields are set in one try block. If the item cannot be read none of them
			// change, and a recycled row keeps the previous product's values.
			item = items.getJSONObject(position);
			holder.getNameText().setText(AppUtil.optString(item, "name"));
			holder.getPriceText().setText("￥"+AppUtil.optString(item, "memberPrice"));
			holder.getImageView().setTag(AppUtil.optString(item, "productImg"));
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return convertView;
	}
}
