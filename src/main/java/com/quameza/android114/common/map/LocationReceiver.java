/*
 * Receives location fixes, keeps the latest point as an E6 GeoPoint and as "lat,lng" text, and
 * copies the coordinates into the application object. On the first fix with a map view, it fills
 * the LocationData given through its setter, hands it to the location overlay and, if the map is
 * shown, centers the map on the point. While the application has no current city, each fix also
 * starts a reverse geocode whose result CityAddrListener stores. setLocationData and
 * setLocationOverlay need to be called before the first fix whenever a map view is set.
 */
package com.quameza.android114.common.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quameza.android114.ui.MyApplication;

/**
 * 定位SDK监听函数
 * 
 */
public class LocationReceiver implements BDLocationListener {

	private MapView mapView = null;
	private MyLocationOverlay locationOverlay;
	private boolean firstFix = true;

	public String latLngText = null;
	public GeoPoint geoPoint = null;
	private MKSearch searcher = null;
	private MyApplication app = null;

	private LocationData locationData;

	public LocationReceiver(Context context, MapView mapView) {
		this.mapView = mapView;
		app = (MyApplication) context.getApplicationContext();
		// The searcher is created only when no city is known at construction, and it relies on
		// app.mapManager being set up already, as MapUtil.initMapManager does.
		if (app.currentCity == null) {
			searcher = new MKSearch();
			searcher.init(app.mapManager, new CityAddrListener(context));
		}
	}

	public void setLocationData(LocationData locationData) {
		this.locationData = locationData;
	}

	public void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

	public void setLocationOverlay(MyLocationOverlay locationOverlay) {
		this.locationOverlay = locationOverlay;
	}

	public void setFirstFix(boolean firstFix) {
		this.firstFix = firstFix;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			// 保存当前的位置
			geoPoint = new GeoPoint((int) (location.getLatitude() * 1e6),(int) (location.getLongitude() * 1e6));
			if (mapView != null && firstFix) {
				locationData.latitude = location.getLatitude();
				locationData.longitude = location.getLongitude();
				locationData.accuracy = location.getRadius();
				locationData.direction = location.getDerect();
				locationOverlay.setData(locationData);
				if (mapView.isShown()) {
					mapView.refresh();
					mapView.getController().animateTo(geoPoint);
				}
				// Clearing the flag keeps later fixes from re-centering the map; setFirstFix(true)
				// turns it back on.
				firstFix = false;
			}
			// Once CityAddrListener has set currentCity, no further reverse geocodes are sent.
			if (searcher != null && app.currentCity == null) {
				searcher.reverseGeocode(geoPoint);
			}
			// The application's coordinates are written when none are stored yet or the longitude
			// differs, and the latitude is written along with it.
			if (app.longitude == null || app.longitude.doubleValue() != location.getLongitude()) {
				app.longitude = location.getLongitude();
				app.latitude = location.getLatitude();
			}
			System.out.println(location.getLatitude() + "," + location.getLongitude() + " " + location.getCity() + location.getAddrStr());
			latLngText = location.getLatitude() + "," + location.getLongitude();
		}

	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

}
