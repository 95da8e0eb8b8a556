/*
 * Lists profiles from a JSON array. Each row shows a picture tag, a name with its level, a
 * struck-through market price, a member price, the age and the hometown. The row's views are found
 * once, when the row is inflated, and kept in a YuesaoHolder that later binds reuse.
 */
package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuesaoAdapter extends BaseAdapter {
	
	private Activity activity;
	private JSONArray items;

	public YuesaoAdapter(Activity activity, JSONArray items) {
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int index) {
		JSONObject item = null;
		try {
			item = items.getJSONObject(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}
	
	@Override
	public long getItemId(int index) {
		// Starts as an empty object, so a failed lookup still hands AppUtil.optLong an object
		// without "id".
		JSONObject item = new JSONObject();
		try {
			item = items.getJSONObject(index);
		} catch (JSONException e) {
			AppUtil.logError("YuesaoAdapter"+e.toString());
		}
		return AppUtil.optLong(item,"id");
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YuesaoHolder holder;
		// Views are found once, when a row is inflated, and kept in the holder.
		if (convertView == null) {
			holder = new YuesaoHolder(this);
			convertView = UiUtil.inflateView(activity, R.layout.yuesao_main_item);
			holder.picture = (ImageView)convertView.findViewById(R.id.yuesao_img);
			holder.name = (TextView) convertView.findViewById(R.id.yuesao_name);
			holder.mkPrice = (TextView) convertView.findViewById(R.id.yuesao_mkPrice);
			holder.vipPrice = (TextView) convertView.findViewById(R.id.yuesao_vipPrice);
			holder.age = (TextView) convertView.findViewById(R.id.yuesao_age);
			holder.addr = (TextView) convertView.findViewById(R.id.yuesao_addr);
			convertView.setTag(holder);
		} else {
			holder = (YuesaoHolder) convertView.getTag();
		}
		JSONObject item=null;
		try {
			item = items.getJSONObject(position);
		} catch (JSONException e) {
			AppUtil.logError("YuesaoAdapter"+e.toString());
		};
		// The picture view's tag stores the "picture" string; no image is set here.
		holder.picture.setTag(AppUtil.optString(item,"picture"));
		// The name view's tag carries the id as a string.
		holder.name.setTag(AppUtil.optString(item,"id"));
		// Joins the name, "-" and the level, then appends a fixed suffix.
		holder.name.setText(AppUtil.optString(item,"name") + "-" + AppUtil.optString(item,"level") + "月嫂");
		UiUtil.setBoldText(holder.name);
		String priceMarket = "￥" + AppUtil.optString(item,"priceMarket") + "/月";
		// The strike covers the whole string, from 0 to its length, including the currency sign
		// and the per-month suffix.
		holder.mkPrice.setText(UiUtil.strikeText(holder.mkPrice,0,priceMarket.length(),priceMarket));
		holder.vipPrice.setText("￥"+ AppUtil.optString(item,"priceMember") + "/月");
		UiUtil.setBoldText(holder.vipPrice);
		holder.age.setText("年龄：" + AppUtil.optString(item,"age") + "岁");
		holder.addr.setText("籍贯：" + AppUtil.optString(item,"hometown"));
		return convertView;
	}
}
