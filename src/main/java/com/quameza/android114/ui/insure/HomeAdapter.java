/*
 * Binds InsureHome's items array to the category list, showing each entry's name and type in the
 * shared row layout. Like CompanyAdapter, it reads the activity's field on each call, so items
 * must be set before the adapter is attached.
 */
package com.quameza.android114.ui.insure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

class HomeAdapter extends BaseAdapter {

	final InsureHome home;

	HomeAdapter(InsureHome home) {
		this.home = home;
	}

	@Override
	public int getCount() {
		return home.items.length();
	}

	@Override
	public Object getItem(int position) {
		return AppUtil.getJsonObjectAt(home.items, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeViewHolder holder;
		
		// New rows get a holder stored as the view tag; recycled rows reuse it instead of looking
		// the text views up again.
		if (convertView == null) {
			convertView = UiUtil.inflateView(home.activity, R.layout.insure_home_item);
			
			holder = new HomeViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (HomeViewHolder) convertView.getTag();
		}
		
		JSONObject order = null;
		try {
			order = home.items.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		holder.getNameView().setText(AppUtil.optString(order, "name"));
		holder.getTypeView().setText(AppUtil.optString(order, "type"));
		
		return convertView;
	}
}
