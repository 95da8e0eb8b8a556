/*
 * Saves the province and city under the two wheels' current items and then closes
 * ProvinceActivity.
 */
package com.quameza.android114.ui.picks.hotel;

import android.content.SharedPreferences;
import android.view.View;

import com.quameza.android114.common.util.AppUtil;

import org.json.JSONObject;

/**
 * Stores the chosen province and city and closes the picker.
 * 
 */
class ConfirmCityClickListener implements View.OnClickListener {
	final ProvinceActivity activity;

	ConfirmCityClickListener(ProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		JSONObject o = this.activity.provinceAdapter.getJsonObject(this.activity.provinceWheel.getCurrentItem());
		JSONObject c = this.activity.cityAdapter.getJsonObject(this.activity.cityWheel
				.getCurrentItem());
		// The province is stored as "id,name". For example, id 3 with name X becomes "3,X".
		AddressHolder.getSelection().put("city", c);
		long provinceId = AppUtil.optLong(o, "id");
		String provinceName = AppUtil.optString(o, "name");
		AddressHolder.getSelection().put("province", provinceId + "," + provinceName);
		SharedPreferences.Editor edt = this.activity.getPrefs("localAddr").edit();
		String cityName = AppUtil.optString(c, "name");
		// The flag written here is read by BaseHotelActivity. It is "1" when the city name
		// contains 北京 and "2" otherwise.
		if (cityName.indexOf("北京") != -1) {
			edt.putString("h_cityId", "1");
		} else {
			edt.putString("h_cityId", "2");
		}
		// commit writes synchronously, so the flag is stored before the activity finishes.
		edt.commit();
		this.activity.finish();

	}
}
