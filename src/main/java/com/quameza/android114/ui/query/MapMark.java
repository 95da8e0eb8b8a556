/*
 * Shows a Baidu map centred on the address passed in the "addr" extra. onCreate sets up the map
 * manager and the map view, then geocodes the address. The AddrMarkerListener given to MKSearch
 * receives the geocode answer together with the map view. The map view's pause, resume and destroy
 * follow the activity's lifecycle.
 */
package com.quameza.android114.ui.query;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKSearch;
import com.quameza.android114.common.map.AddrMarkerListener;
import com.quameza.android114.common.map.MapUtil;
import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.ui.R;

/**
 * 地图标注：在地图上标出字符串 extra "addr" 所给地址的位置。
 */
public class MapMark extends BaseActivity {
	private MapView mapView;
	private MKSearch search;

	/**
	 * The city is the text up to the first "市" ("北京市朝阳区…" gives "北京市"); without one, the
	 * located city.
	 */
	private void markAddress(String addr) {
		String city;
		String address;
		// The test is index > 0, not >= 0: a "市" at the very start would leave no city name, so
		// that case takes the fallback.
		int index = addr.indexOf("市");
		if (index > 0) {
			city = addr.substring(0, index + 1);
			address = addr.substring(index + 1);
		} else {
			// The located city gets "市" appended, so the search sees the same form as a city split
			// from the address.
			city = getCityName() + "市";
			address = addr;
		}
		search.geocode(address, city);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.number_map);
		String addr = getIntent().getStringExtra("addr");
		((TextView) findViewById(R.id.title)).setText(addr);
		((Button) findViewById(R.id.back)).setOnClickListener(new MapMarkCloseListener(this));
		// This sets up app.mapManager, which search.init uses further down.
		MapUtil.initMapManager(activity, app);
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapView.getController().setZoom(15);
		search = new MKSearch();
		search.init(app.mapManager, new AddrMarkerListener(this, mapView));
		// The geocode request is sent only after search.init has attached the listener that
		// receives the answer.
		markAddress(addr);
	}

	@Override
	protected void onDestroy() {
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
}
