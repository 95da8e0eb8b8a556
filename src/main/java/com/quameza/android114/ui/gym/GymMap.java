/*
 * Shows where one entry lies on a Baidu map, together with the user's own position. The entry
 * arrives as JSON in the intent extra "data": with mapx and mapy present a marker is placed there
 * and the map centred on it, otherwise its address is geocoded through MKSearch, whose reply goes
 * to an AddrMarkerListener holding the map view. A MyLocationOverlay and its LocationData are
 * handed to the shared app.mapListener, and the lifecycle methods pass pause, resume, state saving
 * and destruction on to the MapView.
 */
package com.quameza.android114.ui.gym;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quameza.android114.common.map.AddrMarkerListener;
import com.quameza.android114.common.map.MapUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

/*
 *    资源机构地图位置
 * */
public class GymMap extends BaseActivity {

	JSONObject detail; // the data object from parent activity
	private MyLocationOverlay locationOverlay = null; // baidu map my location
														// overlay
	private LocationData locationData = null; // curendt mylocaiton data
	private GeoPoint point; // used to mark the given location
	MapView mapView = null; // baidu map view object
	MKSearch search = null; // location search object
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(com.quameza.android114.ui.R.layout.number_map);
		detail = AppUtil.parseJsonObject(getIntent().getExtras().getString(
				"data"));
		setupTitle("地图");
		MapUtil.initMapManager(activity, app);
		mapView = (MapView) findViewById(com.quameza.android114.ui.R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapView.getController().enableClick(true);
		mapView.getController().setZoom(12);
		MapUtil.startLocation(app.locationClient, app.mapListener, 10000, null);
		String x = AppUtil.optString(detail, "mapx");
		String y = AppUtil.optString(detail, "mapy");
		// Carriage returns, line feeds and spaces are stripped before parsing, e.g. " 116.4\n"
		// becomes "116.4".
		x = x.replaceAll("\r", "").replaceAll("\n", "").replaceAll(" {1,}", "");
		y = y.replaceAll("\r", "").replaceAll("\n", "").replaceAll(" {1,}", "");
		if (!x.equals("") && !y.equals("")) {
			double vx = Double.parseDouble(x);
			double vy = Double.parseDouble(y);
			// GeoPoint takes latitude then longitude in millionths of a degree, so mapy is the
			// latitude and mapx the longitude; 39.9 becomes 39900000.
			point = new GeoPoint((int) (vy * 1E6), (int) (vx * 1E6));
			mapView.getController().setCenter(point);
			Drawable marker = getResources().getDrawable(
					com.quameza.android114.ui.R.drawable.icon_mark_m);
			marker.setBounds(0, 0, marker.getIntrinsicWidth(),
					marker.getIntrinsicHeight());
			MarkerOverlay overlay = new MarkerOverlay(this, marker, mapView);
			overlay.addItem(new OverlayItem(point, "P1", "point1"));
			mapView.getOverlays().add(overlay);
		} else {
			String addr = AppUtil.optString(detail, "address");
			// With neither coordinates nor an address, only the user's own position is shown.
			if (!addr.equals("")) {
				search = new MKSearch();				
				search.init(app.mapManager, new AddrMarkerListener(this, mapView));
				geocodeAddress(addr);
			}
		}
		locationOverlay = new MyLocationOverlay(mapView);
		// Starts empty; the shared listener receives this same object below.
		locationData = new LocationData();
		locationOverlay.setData(locationData);
		mapView.getOverlays().add(locationOverlay);
		locationOverlay.enableCompass();
		// Hands this screen's map view, location data and overlay to the shared location listener.
		// GymHome clears these same fields.
		app.mapListener.setMapView(mapView);
		app.mapListener.setLocationData(locationData);
		app.mapListener.setFirstFix(true);
		app.mapListener.setLocationOverlay(locationOverlay);
	}

	/**
	 * Splits the address at the first "市" so the geocoder gets city and street apart, e.g.
	 * "AB市CD路" gives city "AB市" and address "CD路". When "市" is absent or comes first, the city is
	 * getCityName() plus "市" and the whole string is the address. It needs search set, which
	 * onCreate does just before the call.
	 */
	void geocodeAddress(String addr) {		
		if (!StringUtils.isEmpty(addr)) {
			String city = "";
			String address = "";			
			int lastIndex = addr.indexOf("市");			
			if (lastIndex > 0) {
				city = addr.substring(0, lastIndex + 1);				
				address = addr.substring(lastIndex + 1, addr.length());
			} else {
				city = getCityName() + "市";
				address = addr;
			}
			System.out.println(addr+city);
			search.geocode(address, city);
		}
	}

	@Override
	protected void onDestroy() {
		// Location updates stop and the compass is turned off before the map view is destroyed.
		MapUtil.stopLocation(app.locationClient);
		locationOverlay.disableCompass();
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/*
	 * set up title
	 */
	private void setupTitle(String title) {
		// The views are looked up through the activity field rather than directly on this.
		Button back = (Button) activity
				.findViewById(com.quameza.android114.ui.R.id.back);
		TextView titleView = (TextView) activity
				.findViewById(com.quameza.android114.ui.R.id.title);
		back.setOnClickListener(new BackButtonListener(this));
		titleView.setText(title);
	}
}
