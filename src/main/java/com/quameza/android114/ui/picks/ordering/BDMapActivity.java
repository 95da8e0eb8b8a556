/*
 * Shows one place, given as a JSON extra, on a Baidu map with a marker, the device's own location
 * and driving or transit routes to it. onCreate parses the data, calls MapUtil.initMapManager and
 * renders the place name into a popup bitmap, then initMap builds the view, overlays, location
 * tracking and route search. The target is reverse-geocoded to fill the route listener's cityName,
 * which searchRoute needs before it plans a route. The lifecycle overrides pass pause, resume,
 * save and restore on to the MapView.
 */
package com.quameza.android114.ui.picks.ordering;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quameza.android114.common.map.MapUtil;
import com.quameza.android114.common.map.RouteSearchListener;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.ui.MyApplication;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class BDMapActivity extends BaseActivity {

	private MyApplication app;
	/**
	 * Held per instance, so each screen keeps and destroys only its own view.
	 */
	MapView mapView;
	private JSONObject poiData;
	private ToggleButton trafficToggle;
	private Button drivingButton;
	private Button transitButton;
	private SharedPreferences prefs;

	private GeoPoint targetPoint;
	private MKSearch routeSearch;
	private RouteSearchListener searchListener;
	private LocationClient locationClient;
	/**
	 * Built at field init with this activity; initMap starts location updates with it and
	 * searchRoute reads its geoPoint as the route start.
	 */
	private LocationReceiver locationListener = new LocationReceiver(this);
	private RestaurantMapOverlay poiOverlay = null;
	private Bitmap popupBitmap = null;
	MyLocationOverlay myLocationOverlay = null;
	LocationData locationData = null;

	private void initMap() {

		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(true);
		mapView.setLongClickable(true);
		// 开始定位
		locationClient = new LocationClient(getApplicationContext());
		MapUtil.startLocation(locationClient, locationListener, 10000, null);
		mapView.getController().enableClick(true);

		// 获取定位点，mapabc 坐标加偏移量后使用
		double x = Double.parseDouble(AppUtil.optString(poiData, "mapxMapabc")) + 0.0124545;
		double y = Double.parseDouble(AppUtil.optString(poiData, "mapyMapabc")) + 0.00836275;
		// GeoPoint takes latitude then longitude in millionths of a degree, so y goes first; for
		// example y = 39.9 gives 39900000, and the int cast drops any further decimals.
		targetPoint = new GeoPoint((int) (y * 1E6), (int) (x * 1E6));

		mapView.getController().setCenter(targetPoint); // 设置地图中心点

		Drawable marker = getResources().getDrawable(R.drawable.icon_mark_m);

		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		poiOverlay = new RestaurantMapOverlay(marker, popupBitmap, this, mapView);
		poiOverlay.addItem(new OverlayItem(targetPoint, "P1", "point1"));
		mapView.getOverlays().add(poiOverlay);
		myLocationOverlay = new MyLocationOverlay(mapView);
		locationData = new LocationData();
		myLocationOverlay.setData(locationData);
		mapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mapView.refresh();

		trafficToggle = (ToggleButton) findViewById(R.id.Traffic);

		trafficToggle.setOnCheckedChangeListener(new TrafficToggleListener(this));
		// 路线查询
		routeSearch = new MKSearch();
		searchListener = new RouteSearchListener(this, mapView);
		// Reads app.mapManager, which onCreate has already passed to MapUtil.initMapManager before
		// calling initMap.
		routeSearch.init(app.mapManager, searchListener);

		drivingButton = (Button) findViewById(R.id.driver);
		transitButton = (Button) findViewById(R.id.transit);

		MapClickListener clickListener = new MapClickListener(this);
		drivingButton.setOnClickListener(clickListener);
		transitButton.setOnClickListener(clickListener);

		// 获取地址
		routeSearch.reverseGeocode(targetPoint);
	}

	/**
	 * 驾车 公交路线查询
	 */
	void searchRoute(View view) {
		// A null cityName means the reverse-geocode answer has not arrived yet, so the user is
		// asked to wait and the lookup is sent again instead of searching.
		if (searchListener.cityName == null) {
			// 没有获取到定位范围无法计算路线
			Toast.makeText(this, "正在确定您的位置请稍后...", Toast.LENGTH_LONG).show();
			routeSearch.reverseGeocode(targetPoint);
		} else {
			// Falls back to "" when no city is saved in the localAddr preferences; for transit
			// this value is compared with the target's city.
			String startCity = prefs.getString("city", ""); // 用户所在城市
			// 起点
			MKPlanNode stNode = new MKPlanNode();
			stNode.pt = locationListener.geoPoint;

			MKPlanNode enNode = new MKPlanNode();
			enNode.pt = targetPoint;

			// The clicked view picks the route mode; any other view gives no search.
			if (drivingButton.equals(view)) {
				Toast.makeText(BDMapActivity.this, "搜索中请稍后！", Toast.LENGTH_LONG).show();
				// 传入查询的两点的位置，起点，终点
				routeSearch.drivingSearch(startCity, stNode, searchListener.cityName, enNode);
			} else if (transitButton.equals(view)) {
				// 传入查询的两点的位置，起点，终点
				Toast.makeText(BDMapActivity.this, "搜索中请稍后！", Toast.LENGTH_LONG).show();
				// Transit is searched only when the saved city equals the target's city exactly;
				// different names give the toast and no search.
				if (!startCity.equals(searchListener.cityName)) {
					Toast.makeText(this, "不在同一个城市！", Toast.LENGTH_LONG).show();
				} else {
					routeSearch.transitSearch(startCity, stNode, enNode);
				}
			}
		}
	}

	/**
	 * 设置标题
	 */
	private void showTitle(String title) {
		Button backButton = (Button) findViewById(R.id.back);
		TextView titleView = (TextView) findViewById(R.id.title);
		backButton.setOnClickListener(new BackClickListener(this));
		titleView.setText(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.mapviews);
		// Needs a "data" string extra holding the place JSON; without extras getExtras() returns
		// null and this call throws.
		String data = getIntent().getExtras().getString("data");
		poiData = AppUtil.parseJsonObject(data);
		app = (MyApplication) this.getApplication();
		MapUtil.initMapManager(this, app);
		LayoutInflater inflater = super.getLayoutInflater();
		LinearLayout layout;
		layout = (LinearLayout) inflater.inflate(R.layout.mappopview, null);
		TextView tv = new TextView(BDMapActivity.this);
		tv.setTextColor(getResources().getColor(R.color.black));
		tv.setText(AppUtil.optString(poiData, "name"));
		layout.addView(tv);
		layout.setDrawingCacheEnabled(true);
		// The popup layout is never attached to a window, so it is measured unbounded and laid out
		// by hand to give the drawing cache a size before it is captured.
		layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
		layout.buildDrawingCache();
		popupBitmap = layout.getDrawingCache();
		// Must be set before any searchRoute call reads the saved city.
		prefs = getSharedPreferences("localAddr", MODE_PRIVATE);
		initMap();
		// Zoom is set only after initMap, where mapView is assigned.
		mapView.getController().setZoom(14);
	}

	@Override
	protected void onDestroy() {
		MapUtil.stopLocation(locationClient);
		mapView.destroy();
		myLocationOverlay.disableCompass();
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
		// Traffic display follows the toggle on each resume; with no toggle it is switched off.
		if (trafficToggle != null && trafficToggle.isChecked()) {
			mapView.setTraffic(true);
		} else {
			mapView.setTraffic(false);
		}
		super.onResume();

	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		mapView.onSaveInstanceState(bundle);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the title text and back listener are set again each time the
		// screen returns.
		showTitle("查看地图");
	}
	
}
