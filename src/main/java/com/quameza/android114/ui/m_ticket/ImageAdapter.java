/*
 * Supplies rows for a list of images in CinemaDetail2, one row per entry of a JSON array. Each row
 * is inflated from a shared item layout and its image is forced to a fixed square size. The
 * entry's url is stored in the image view's tag, and no bitmap is set here.
 */
package com.quameza.android114.ui.m_ticket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ImageAdapter extends BaseAdapter{
	final CinemaDetail2 cinemaDetail2;
	private JSONArray items;
	
	/**
	 * Built once in the constructor as 100 by 100 dp converted to pixels, and shared by the image
	 * of every row.
	 */
	private LinearLayout.LayoutParams imageParams;
	public ImageAdapter(CinemaDetail2 cinemaDetail2, JSONArray arr){
		super();
		this.cinemaDetail2 = cinemaDetail2;
		this.items = arr;	
		imageParams = new LinearLayout.LayoutParams(UiUtil.dipToPx(cinemaDetail2.activity, 100.0F), UiUtil.dipToPx(cinemaDetail2.activity, 100.0F));
	}
	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int arg0) {
		// Rows carry no object, so callers get null for any position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder holder = null;
		if(convertView == null){
			convertView = UiUtil.inflateView(cinemaDetail2.activity, R.layout.home_businessrec_item);
			holder = new ImageHolder(this);
			holder.image = (ImageView)convertView.findViewById(R.id.home_businessrec_img);
			holder.image.setLayoutParams(imageParams);
			convertView.setTag(holder);
		}else{
			holder = (ImageHolder)convertView.getTag();
		}
		
		JSONObject item = null;
		try {
			item = items.getJSONObject(position);
		} catch (JSONException e) {
		}
		// The url tag is set again on every bind, so a recycled row does not keep the previous
		// entry's url.
		holder.image.setTag(AppUtil.optString(item, "url"));
		
		return convertView;
	}
}
