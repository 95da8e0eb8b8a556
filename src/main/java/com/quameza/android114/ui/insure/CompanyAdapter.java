/*
 * Binds AutoInsureCompany's companyList to its list view, one row per JSON object, showing its
 * name and desc. It reads the activity's field on every call, so a new search reply changes the
 * data it draws.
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

class CompanyAdapter extends BaseAdapter {

	final AutoInsureCompany company;

	CompanyAdapter(AutoInsureCompany company) {
		this.company = company;
	}

	@Override
	public int getCount() {
		return company.companyList.length();
	}

	@Override
	public Object getItem(int position) {
		return AppUtil.getJsonObjectAt(company.companyList, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompanyViewHolder holder;
		
		// Rows are inflated once, with their background made transparent, and are later reused
		// through the holder kept in the view tag.
		if (convertView == null) {
			convertView = UiUtil.inflateView(company.activity, R.layout.insure_home_item);
			convertView.setBackgroundColor(company.activity.getResources().getColor(R.color.transparent));
			
			holder = new CompanyViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CompanyViewHolder) convertView.getTag();
		}
		
		JSONObject order = null;
		try {
			order = company.companyList.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		holder.getNameView().setText(AppUtil.optString(order, "name"));
		holder.getDescView().setText(AppUtil.optString(order, "desc"));
		
		return convertView;
	}
}
