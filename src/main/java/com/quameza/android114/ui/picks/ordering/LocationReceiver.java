/*
 * Receives location fixes and pushes them into the map activity's shared location data and
 * overlay. Each non-null fix is stored as a GeoPoint and copied field by field into
 * activity.locationData. The overlay then gets the data, and the map is redrawn only when visible.
 */
package com.quameza.android114.ui.picks.ordering;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;

class LocationReceiver implements BDLocationListener {
	/**
	 * Last fix in integer micro-degrees, or null until the first fix arrives.
	 */
	public GeoPoint geoPoint;
	final BDMapActivity activity;

	/**
	 * 定位请求回调函数
	 * 
	 * @param location
	 *            定位结果
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix is skipped, so the previous position and overlay stay as they are.
		if (location == null)
			return;
		// Degrees are scaled by one million and truncated to int. For example, latitude 39.915
		// becomes 39915000.
		geoPoint = new GeoPoint((int) (location.getLatitude() * 1e6),
				(int) (location.getLongitude() * 1e6));

		activity.locationData.latitude = location.getLatitude();
		activity.locationData.longitude = location.getLongitude();
		activity.locationData.accuracy = location.getRadius();
		activity.locationData.direction = location.getDerect();
		// 更新定位数据
		activity.myLocationOverlay.setData(activity.locationData);
		// 更新图层数据执行刷新后生效
		if (activity.mapView.isShown()) {
			// A hidden map is not redrawn. It shows the new data on its next refresh.
			activity.mapView.refresh();
		}
	}

	/**
	 * 接收异步返回的定位结果
	 * 
	 * @param location
	 *            定位结果
	 */
	@Override
	public void onReceivePoi(BDLocation location) {
	}

	LocationReceiver(BDMapActivity act) {
		activity = act;

	}
}
