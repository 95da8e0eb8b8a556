/*
 * Adapter over a JSONArray of business records, laid out as image cells three to a row. Cell size
 * is computed once from the screen width in the constructor. getView only tags each cell's
 * ImageView with AppConfig.imageHost plus the record's pic1 field; whatever compares view tags
 * with URLs can then fill in the image.
 */
package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessRecAdapter  extends BaseAdapter {
	private Activity activity;
	private JSONArray items;
	private AbsListView.LayoutParams cellParams;

	public BusinessRecAdapter(Activity activity, JSONArray items) {
		this.activity = activity;
		this.items = items;

		// The screen width minus four 5dp gaps (two edges, two gutters) is split into three. For
		// example, if dipToPx(5) returns 15, a 1080px screen gives (1080 - 60) / 3 = 340px wide
		// and 255px high.
		int cellWidth = (UiUtil.getScreenMetrics(activity).widthPixels - UiUtil
				.dipToPx(activity, 5.0F) * (3 + 1)) / 3;
		cellParams = new AbsListView.LayoutParams(cellWidth, (int) (cellWidth * 0.75));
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
		BusinessRecViewHolder viewHolder;
		JSONObject object = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.repair_businessrec_item, null);
			viewHolder = new BusinessRecViewHolder(this,convertView);
			// The layout params are set only when a cell is first inflated; recycled cells keep
			// them.
			viewHolder.getItemBg().setLayoutParams(cellParams);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BusinessRecViewHolder) convertView.getTag();
		}
		try {
			object = items.getJSONObject(i);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String picUrl = AppConfig.imageHost+ AppUtil.optString(object, "pic1");
		// Only the tag changes for each position; no image is set here.
		viewHolder.getImage().setTag(picUrl);
		return convertView;
	}
}
