/*
 * Opens AutoInsureCompany for the tapped category, passing the JSON object the adapter returns for
 * that position. No login check happens at this step; that comes on the company screen.
 */
package com.quameza.android114.ui.insure;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import org.json.JSONObject;

class HomeItemListener implements AdapterView.OnItemClickListener{
	final InsureHome home;

	HomeItemListener(InsureHome home) {
		this.home = home;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		JSONObject obj = (JSONObject) ((Adapter) parent.getAdapter()).getItem(position);
		home.openActivity("AutoInsureCompany", AutoInsureCompany.class, obj);
	}
	
}
