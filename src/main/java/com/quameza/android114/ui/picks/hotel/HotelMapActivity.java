/*
 * Displays hotels from the intent's data JSON array as markers on a Baidu MapView. onCreate
 * initialises the map manager before looking up the map view; onResume schedules a
 * HandlerTimerTask on timerHandler to run once after 500 ms, and onPause cancels it.
 * refreshOverlays builds a GeoPoint and a marker bitmap per hotel, creates MapItemOverlay on its
 * first call and refills it later, then centres on the first hotel. mapView and markerView are
 * static, so they are shared by all instances.
 */
package com.quameza.android114.ui.picks.hotel;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quameza.android114.common.map.MapUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.HandlerTimerTask;
import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelMapActivity extends BaseActivity {
	static MapView mapView;
	private MapItemOverlay overlay = null;
	private Handler handler = new HotelMapMessageHandler(this);
	List overlayItems = null;
	ArrayList markerBitmaps = null;
	Handler timerHandler = new HotelMapRefreshHandler(this);
	static LinearLayout markerView = null;
	GeoPoint centerPoint;
	private TextView nameView;
	JSONArray hotelArray;
	private Timer timer;

	/**
	 * Each call inflates a fresh mappopview and adds the hotel name, then measures and lays it out
	 * at its measured size so the drawing cache can be built without the view being on screen; the
	 * bitmap returned is that cache.
	 */
	private Bitmap createMarkerBitmap(JSONObject hotel) {
		markerView = (LinearLayout) super.getLayoutInflater().inflate(
				R.layout.mappopview, null);
		nameView = new TextView(this);
		nameView.setText(AppUtil.optString(hotel, "hotel_chinese_name"));
		nameView.setTextColor(getResources().getColor(R.color.black));
		markerView.addView(nameView);
		markerView.setDrawingCacheEnabled(true);
		markerView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
		markerView.layout(0, 0, markerView.getMeasuredWidth(),
				markerView.getMeasuredHeight());
		markerView.buildDrawingCache();
		return markerView.getDrawingCache();
	}

	private void initMap() {
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(true);
		mapView.getController().setZoom(14);

	}

	private void initTitleBar(String title) {
		Button closeButton = (Button) findViewById(R.id.back);
		TextView titleView = (TextView) findViewById(R.id.title);
		closeButton.setOnClickListener(new HotelMapCloseListener(this));
		titleView.setText(title);
	}

	final void refreshOverlays() {
		// Builds the items first, so both lists are fresh before the overlay receives them.
		buildOverlayItems();

		// The first call creates the overlay and adds it to the map; later calls clear and refill
		// the same overlay rather than adding another.
		if (overlay == null) {
			Drawable mark = getResources()
					.getDrawable(R.drawable.icon_mark_m);
			// The drawable is given bounds at its intrinsic size before the overlay uses it.
			mark.setBounds(0, 0, mark.getIntrinsicWidth(),
					mark.getIntrinsicHeight());
			overlay = new MapItemOverlay(mark, mapView, markerBitmaps, handler);
			overlay.addItem(overlayItems);
			mapView.getOverlays().add(overlay);
		} else {
			overlay.removeAll();
			overlay.addItem(overlayItems);
			overlay.setItems(markerBitmaps);
		}

		if (centerPoint != null)
			mapView.getController().setCenter(centerPoint);

		// Redraws the map so the overlay changes become visible.
		mapView.refresh();
	}

	private void buildOverlayItems() {
		overlayItems = new ArrayList();
		markerBitmaps = new ArrayList();
		// A null or empty array leaves both lists empty and centerPoint unchanged.
		if (hotelArray != null && hotelArray.length() > 0) {
			// The try wraps the whole loop, so a JSONException stops it and keeps the items
			// already added.
			try {
				for (int i = 0; i < hotelArray.length(); i++) {
					JSONObject object = hotelArray.getJSONObject(i);
					// coordinates come in degrees, GeoPoint takes microdegrees
					GeoPoint p = new GeoPoint((int) (Double
							.parseDouble(AppUtil.optString(object,
									"coordinate_y")) * 1E6), (int) (Double
							.parseDouble(AppUtil.optString(object,
									"coordinate_x")) * 1E6));
					// The first hotel becomes the map centre.
					if (i == 0)
						centerPoint = p;
					overlayItems.add(new OverlayItem(p, "P" + i, "point1"));
					markerBitmaps.add(createMarkerBitmap(object));
				}
			} catch (JSONException e) {
				AppUtil.logVerbose(e.getMessage());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.hotel_mapviews);
		hotelArray = AppUtil.parseJsonArray(getIntent().getExtras().getString(
				"data"));
		MapUtil.initMapManager(this, this.app);
		initMap();
	}

	@Override
	protected void onDestroy() {
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Cancelling keeps a pending task from running while paused; timer is null if no resume
		// has run yet.
		if (timer != null)
			timer.cancel();
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The map view's own state is forwarded through restore here and through save below.
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
		// A new Timer is made on each resume, since a cancelled Timer cannot schedule again.
		timer = new Timer();
		timer.schedule(new HandlerTimerTask(timerHandler), 500L);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitleBar("查看地图");
	}
}
