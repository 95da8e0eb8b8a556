/*
 * Lists products with richer rows than ProductAdapter. Each row shows the name, the market and
 * member prices after a ￥ sign, and the field1 text. It stores the productImg string as the image
 * tag and alternates the row background. Rows are recycled through ProductHolder2.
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
public class ProductDetailAdapter extends BaseAdapter {
	private Activity activity;
	private JSONArray items;

	public ProductDetailAdapter(Activity activity, JSONArray items) {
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
		long result = 0;
		try {
			// Uses the product's id field, falling back to 0 when the position or id cannot be
			// read.
			result = items.getJSONObject(position).getLong("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductHolder2 holder;
		if (convertView == null) {
			// Inflated against parent without attaching, so the row takes the list's layout
			// params.
			convertView = activity.getLayoutInflater().inflate(R.layout.productitem, parent,	false);
			holder = new ProductHolder2(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProductHolder2) convertView.getTag();
		}
		JSONObject item = 	null;
		try {
			// Every field and the background are set inside one try block, so an unreadable item
			// leaves a recycled row as it was. The background is set in both branches, so
			// recycling never carries the wrong stripe: odd positions get res_list_gray_bg and
			// even positions get listitem.
			item = items.getJSONObject(position);
			holder.getProductName().setText(AppUtil.optString(item, "name"));
			holder.getMarketPrice().setText("￥"+AppUtil.optString(item, "marketPrice"));
			holder.getMemberPrice().setText("￥"+AppUtil.optString(item, "memberPrice"));
			holder.getProductMark().setText(AppUtil.optString(item, "field1"));
			holder.getProductImg().setTag(AppUtil.optString(item, "productImg"));
			//设置ListView单双行的背景色
			if(position%2!=0){
				holder.getMallListBg().setBackgroundColor(activity.getResources().getColor(R.color.res_list_gray_bg));
			}else{
				holder.getMallListBg().setBackgroundColor(activity.getResources().getColor(R.color.listitem));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return convertView;
	}
}
