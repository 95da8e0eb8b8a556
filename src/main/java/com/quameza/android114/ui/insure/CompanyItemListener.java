/*
 * Handles a tap on a company row. A logged-in user goes to AutoInfo with the company object plus
 * the plate from the search box and the address text; otherwise the login screen opens.
 */
package com.quameza.android114.ui.insure;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.user.UserLogin;

import org.json.JSONObject;

class CompanyItemListener implements AdapterView.OnItemClickListener{
	final AutoInsureCompany company;

	CompanyItemListener(AutoInsureCompany company) {
		this.company = company;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The login check comes first, so a logged-out tap reads neither the row nor the text
		// fields.
		if (company.isLoggedIn()) {
			JSONObject obj = (JSONObject) ((Adapter) parent.getAdapter()).getItem(position);
			AppUtil.putSafely(obj, "plateNumber", company.searchText.getText().toString());
			AppUtil.putSafely(obj, "areaCode", company.addrView.getText().toString());
			company.openActivity("AutoInfo", AutoInfo.class, obj);
		} else {
			company.openActivity("UserLogin", UserLogin.class);
		}
	}
	
}
