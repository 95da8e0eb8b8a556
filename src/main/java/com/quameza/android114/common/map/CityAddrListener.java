/*
 * Takes a reverse-geocoding result and strips a trailing "市" from the city name. When the result
 * differs from the application's current city, it saves the city, full address, province, street
 * and coordinates to the private "localAddr" preferences and updates app.currentCity. An error or
 * a null result is only logged.
 */
package com.quameza.android114.common.map;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.search.MKAddrInfo;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.MyApplication;

/**
 * 反地理编码获得城市信息，并保存到本地
 */
public class CityAddrListener extends BaseSearchListener {

	private String city = null;
	private SharedPreferences localAddrPrefs = null;
	private MyApplication app = null;
	
	public CityAddrListener(Context context) {
		app = (MyApplication) context.getApplicationContext();
		localAddrPrefs = context.getSharedPreferences("localAddr", Context.MODE_PRIVATE);
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
		if (error != 0 || result == null) {
			AppUtil.logVerbose("获取城市失败！");
		} else {
			String city = result.addressComponents.city;
			if (!StringUtils.isEmpty(city)) {
				//让城市名称去掉市字
				this.city = city.substring(0, city.endsWith("市") ? city.lastIndexOf("市") : city.length());
				System.out.println("result= addr:" + result.strAddr + " city:" + this.city);
				// 设置城市信息
				if (this.city != null && !this.city.equals(app.currentCity)) {
					SharedPreferences.Editor editor = localAddrPrefs.edit();
					editor.putString("city", this.city);
					// The parts are joined with no separator, e.g. province, city, district and
					// street run straight together.
					editor.putString("addr", result.addressComponents.province + result.addressComponents.city + result.addressComponents.district + result.addressComponents.street);
					editor.putString("province", result.addressComponents.province);
					editor.putString("street", result.addressComponents.street);
					// Coordinates are stored as strings in degrees, from the E6 values divided by
					// 1E6.
					editor.putString("latitude", result.geoPt.getLatitudeE6()/1E6 + "");
					editor.putString("longitude", result.geoPt.getLongitudeE6()/1E6 + "");
					editor.commit();
					// Setting currentCity also stops LocationReceiver from asking for more reverse
					// geocodes, since it only does so while this field is null.
					app.currentCity = this.city;
				}
			}
		}
	}
	
}
