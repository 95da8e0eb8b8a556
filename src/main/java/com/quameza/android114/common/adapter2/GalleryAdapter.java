/*
 * Feeds a Gallery from a JSONObject that maps keys to strings. The constructor copies the keys
 * into a list so a position can be turned into a key. Each row's ImageView gets the string under
 * its key as its tag; no image is set here. Item size depends on the screen width given to the
 * constructor.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quameza.android114.ui.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述：幻灯片页面的Gallery控件的Adapter
 */
public class GalleryAdapter extends BaseAdapter {
	
	// 图片链接
	private JSONObject imageMap = null;
	// 所有Key值
	private ArrayList keys = new ArrayList();
	// 当前界面
	private Activity activity;
	// 屏幕宽度
	private int screenWidth;

	public GalleryAdapter(Activity activity, JSONObject imgs, int screenWidth) {
		this.activity = activity;
		this.imageMap = imgs;
		this.screenWidth = screenWidth;
			// 得到所有Key值
			Iterator it= this.imageMap.keys(); 
			while(it.hasNext()){ 
				String key=(String)it.next(); 
				keys.add(key);
			}
	}

	@Override
	public int getCount() {
		return imageMap != null ? keys.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		String result = null;
		try {
			// Returns the string under the position's key, or null when the map is null or the
			// value cannot be read.
			result = imageMap == null ? null : imageMap.getString((String)keys.get(position));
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
		GalleryHolder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.mallgallery_item,
					null);
			holder = new GalleryHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GalleryHolder) convertView.getTag();
		}
		try {
			holder.getImageView().setTag(imageMap.getString((String)keys.get(position)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 如果屏幕宽度大於某一数值，则缩小图片进行显示
		if (screenWidth >= 480) {
			Gallery.LayoutParams lp = new Gallery.LayoutParams(
					screenWidth / 2, screenWidth / 2);
			  
			holder.getImageView().setLayoutParams(lp);
		}
		holder.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);

		return convertView;
	}
}
