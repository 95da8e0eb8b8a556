/*
 * Paged list of business halls fetched from businessHallSearchUrl, with every request sharing
 * requestParams. Intent extras pick a name or district search that is sent at once. Without
 * extras, location updates start and a timer drives LocationHandler, which, once a fix exists,
 * cancels the timer and calls loadNearbyHalls to add coordinates. Each successful onResult appends
 * its page to hallArray, advances pageIndex and enables pull-to-load while pages remain.
 * onLoadMore then resends the same params with the new pageIndex.
 */
package com.quameza.android114.ui.businesshall;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.BusinessAdapter;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.map.MapUtil;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.HandlerTimerTask;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessHallList extends BaseTitleActivity implements View.OnClickListener, XListViewListener, ResultListener {
	/**
	 * Mutated in place and reused for the first load and every later page, so filters and
	 * coordinates carry over to load-more requests.
	 */
	private JSONObject		requestParams	= new JSONObject();

	private BusinessAdapter	adapter;
	private JSONObject		intentData;
	private Button			rightButton;
	private TextView		keyText;
	/**
	 * Next page to request; starts at 1 and moves up only after a successful result.
	 */
	private int				pageIndex		= 1;
	/**
	 * Zero until the first response reports the page count.
	 */
	private int				totalPage		= 0;
	private XListView		listView;
	private TextView		pathText;
	/**
	 * Non-null only while the nearby search waits for a fix; LocationHandler cancels it and sets
	 * it to null, and onResume checks it to decide whether to restart location.
	 */
	Timer					locationTimer;
	private boolean			locationStopped	= false;

	private Handler			locationHandler	= new LocationHandler(this);
	/**
	 * Same array instance the adapter displays; later pages are appended into it.
	 */
	private JSONArray		hallArray		= null;

	private void requestData(String url, JSONObject params, int nullData, boolean showDialog) {
		httpRequest.request(url, params, this, nullData, showDialog);
	}

	private void initViews() {
		listView = (XListView) findViewById(R.id.list_view);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		LayoutAnimationController animationController = AnimationUtil.createLayoutAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade));
		listView.setLayoutAnimation(animationController);
		pathText = (TextView) findViewById(R.id.path);
		keyText = (TextView) findViewById(R.id.key);
		rightButton = (Button) findViewById(R.id.right_bt);
		rightButton.setOnClickListener(this);
		listView.setOnItemClickListener(new DetailClickListener(this));

		Bundle intentBundle = getIntent().getExtras();
		try {
			requestParams.put("pageIndex", pageIndex);
			requestParams.put("pageSize", AppConfig.mediumPageSize);
			if (intentBundle != null) {
				pathText.setText("营业厅列表");
				intentData = AppUtil.parseJsonObject(intentBundle.getString("data"));
				// "key" wins over "district". With neither, the search sends only the paging
				// params.
				if (intentData.has("key")) {
					String keyVal = AppUtil.optString(intentData, "key");
					keyText.setText(keyVal);
					requestParams.put("name", keyVal);
				} else if (intentData.has("district")) {
					String district = AppUtil.optString(intentData, "district");
					requestParams.put("district", district);
					keyText.setText(district);
				}
				requestData(ServiceUrls.businessHallSearchUrl, requestParams, 1, true);
			} else {
				pathText.setText("周边营业厅");
				keyText.setText("全部");
				showToast("正在定位...");
				// poll until a location fix is available, then search nearby
				locationTimer = new Timer();
				// First check after 3000 ms, then every 5000 ms until LocationHandler cancels the
				// timer.
				int delay = 3000;
				int period = 5000;
				locationTimer.schedule(new HandlerTimerTask(locationHandler), delay, period);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void loadNearbyHalls() throws JSONException {
		// Without a longitude nothing is requested, and this is retried on the next timer tick only while
		// the timer still runs.
		if (app.longitude != null) {
			// The coordinates are added to the shared params, so load-more pages keep the same
			// center.
			requestParams.put("mapX", app.longitude);
			requestParams.put("mapY", app.latitude);
			requestParams.put("distance", "5");
			requestData(ServiceUrls.businessHallSearchUrl, requestParams, 1, true);
		}
	}

	@Override
	public void onLoadMore() {
		// Example: totalPage 3. After the first result pageIndex is 2, so a request goes out.
		// After page 3 it is 4, so nothing is sent.
		if (pageIndex <= totalPage) {
			try {
				requestParams.put("pageIndex", pageIndex);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Load-more requests pass 0 and false instead of the first load's 1 and true, so no
			// dialog appears.
			requestData(ServiceUrls.businessHallSearchUrl, requestParams, 0, false);
		}
	}

	@Override
	public void onResult(String id, ServiceResult res) {
		// The load-more footer is reset before the code is checked, so a failed request does not
		// leave it spinning.
		listView.stopLoadMore();
		if (res.getCode() == 1) {
			totalPage = AppUtil.optInt(res.getData(), "totalPage");
			JSONArray array = AppUtil.optJsonArray(res.getData(), "listHall");
			// A null adapter marks the first page. If that page is empty, the no-item view shows
			// and adapter stays null, so the next result goes through this branch again.
			if (adapter == null) {
				View notItem = findViewById(R.id.my_notitem);
				if (array != null && array.length() > 0) {
					hallArray = array;
					adapter = new BusinessAdapter(activity, hallArray);
					listView.setAdapter(adapter);
					notItem.setVisibility(View.GONE);
				} else {
					notItem.setVisibility(View.VISIBLE);
				}
			} else {
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						try {
							// Items are appended to hallArray one by one, and a single notify
							// refreshes the list.
							hallArray.put(array.getJSONObject(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
			// Example: with pageIndex 3 and totalPage 3 this was the last page, so pull-to-load is
			// turned off.
			if (pageIndex >= totalPage) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			// Incremented only on success, so a failed load-more asks for the same page again.
			pageIndex++;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == rightButton) {
			finish();
			openActivity("BusinessHallHome", BusinessHallHome.class);
		}
	}

	@Override
	protected void onPause() {
		// Location updates stop on pause; onResume starts them again while the nearby search still waits for a fix.
		MapUtil.stopLocation(app.locationClient);
		locationStopped = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// locationStopped ensures a restart only follows an onPause that stopped updates.
		if (locationStopped && locationTimer != null) {
			locationStopped = false;
			MapUtil.startLocation(app.locationClient, app.mapListener, 5000, null);
		}
	}

	@Override
	protected void onDestroy() {
		if (locationTimer != null) {
			// Stops further timer ticks after the screen is gone.
			locationTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.business_hall_list);
		initTitleWithButtons("营业厅", false, "营业厅", "SERVICE");
		MapUtil.initMapManager(this, app);
		// The app-wide map listener is reset to no map view, location data or overlay, with
		// first-fix false, before updates start every 5000 ms.
		app.mapListener.setMapView((MapView) null);
		app.mapListener.setLocationData((LocationData) null);
		app.mapListener.setFirstFix(false);
		app.mapListener.setLocationOverlay((MyLocationOverlay) null);
		MapUtil.startLocation(app.locationClient, app.mapListener, 5000, null);
		// Location updates start in every mode; only a fix seen by LocationHandler or an onPause
		// stops them.
		initViews();
	}
}
