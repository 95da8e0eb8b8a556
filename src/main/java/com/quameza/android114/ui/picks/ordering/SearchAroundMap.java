/*
 * Shows restaurants near the current location, both as a paged list and as map markers, in two
 * tabs. A Timer started in onCreate posts to refreshHandler every 5 seconds after a 3 second
 * delay. requestRestaurants cancels that timer once it has sent a request, which needs a known
 * location and city. onResult grows the list through showRestaurants, rebuilds parallel overlay
 * and popup lists, and adds markers when showMarkers is set. Paging state is kept in currentPage,
 * lastPage and hasMore. The search range (1 to 5) is kept as the text of pageNumber.
 */
package com.quameza.android114.ui.picks.ordering;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quameza.android114.common.adapter2.RestaurantListAdapter;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.map.MapUtil;
import com.quameza.android114.common.map.PopupItemOverlay;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.BitmapUtil;
import com.quameza.android114.common.util.HandlerTimerTask;
import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.TabGroupActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAroundMap extends BaseActivity implements
		XListViewListener, ResultListener {

	/**
	 * Static, so it holds the most recently created instance's map view. setTabChecked and the
	 * lifecycle methods call onPause and onResume on it.
	 */
	static MapView mapView;
	private LocationData locationData;
	private MyLocationOverlay locationOverlay = null;
	private ImageButton locateButton;
	private Button addButton, subButton, pageUpButton, pageNextButton;
	private ToggleButton trafficToggle;
	private LinearLayout listLayout, mapLayout;
	private XListView listView;
	JSONArray lastResult = null;
	private boolean hasMore = true;
	private Timer refreshTimer;
	private RestaurantListAdapter listAdapter;
	TextView pageNumber;
	boolean showMarkers = false;
	int currentPage = 1;
	/**
	 * Raised to currentPage + 1 only when a page comes back full (10 or more rows), which lets one
	 * more page be requested.
	 */
	private int lastPage = 1;
	JSONArray restList;
	/**
	 * overlayItems and popupViews are filled together, so index i in one matches index i in the
	 * other.
	 */
	List overlayItems = null;
	static LinearLayout popupView;
	ArrayList popupViews = null;
	private Handler itemHandler = new SearchResultHandler(this);
	private PopupItemOverlay resOverlay;
	private View[] tabViews, tabImages, tabTexts;
	int idleCount = 0;
	private Handler refreshHandler = new LoadMoreHandler(this);
	private TextView popupText;

	/**
	 * 创建Item点击显示的气泡图
	 */
	private Bitmap createPopupBitmap(JSONObject restaurant) {
		// Each call inflates a fresh bubble and overwrites the static popupView and the popupText
		// field.
		popupView = (LinearLayout) super.getLayoutInflater().inflate(
				R.layout.mappopview, null);
		popupText = new TextView(this);
		popupText.setText(AppUtil.optString(restaurant, "name") + "\n"
				+ AppUtil.optString(restaurant, "costAvgOffice") + " 平均/人");
		popupText.setTextColor(getResources().getColor(R.color.black));
		popupView.addView(popupText);
		popupView.setDrawingCacheEnabled(true);
		// UNSPECIFIED measuring lets the bubble take its natural size. It is then laid out at that
		// size so the drawing cache can render it into a Bitmap.
		popupView
				.measure(View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
						.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		popupView.layout(0, 0, popupView.getMeasuredWidth(),
				popupView.getMeasuredHeight());
		popupView.buildDrawingCache();
		return popupView.getDrawingCache();
	}

	/**
	 * 切换Tab
	 */
	void setTabChecked(int id) {
		// The map is paused while the list tab is shown and resumed when the map tab is shown.
		if (R.id.res_list == id) {
			listLayout.setVisibility(View.VISIBLE);
			mapLayout.setVisibility(View.GONE);
			mapView.onPause();
		} else {
			listLayout.setVisibility(View.GONE);
			mapLayout.setVisibility(View.VISIBLE);
			mapView.onResume();
		}
	}

	/**
	 * 显示餐厅列表
	 */
	private void showRestaurants(int totalPages, JSONArray restaurantList) {
		listView.stopLoadMore();
		// The first page, or a page after the list was emptied, creates a new adapter. Later pages
		// are appended to restList and the same adapter is refreshed.
		if (restList == null || restList.length() == 0) {
			restList = restaurantList;
			listAdapter = new RestaurantListAdapter(this, restList);
			listView.setAdapter(listAdapter);
		} else {
			try {
				for (int i = 0; i < restaurantList.length(); i++) {
					restList.put(restaurantList.getJSONObject(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			listAdapter.setData(restList);
			listAdapter.notifyDataSetChanged();
		}
		// A page count below 1 is treated as 1. Pull-to-load is then turned off once the current
		// page equals the count. For example, with pagesNum 3 and currentPage 3 it is disabled.
		if (totalPages < 1) {
			totalPages = 1;
		}
		if (totalPages == currentPage) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	/**
	 * 打开餐厅详细页面
	 */
	void getRestDetailInfo(String odId, String taste, String serv,
			String env, JSONObject restaurant) {
		// Sends the scores and map position to the detail screen. The province from the
		// "localAddr" preferences and the current city are saved first.
		try {
			JSONObject params = new JSONObject();
			params.put("od_id", odId);
			params.put("tasteMark", taste);
			params.put("servMark", serv);
			params.put("envMark", env);
			params.put("mapxMapabc", restaurant.optString("mapx", ""));
			params.put("mapyMapabc", restaurant.optString("mapy", ""));
			params.put("name", restaurant.optString("name", ""));
			params.put("isMap", true);
			AppRepository repo = AppRepository.getInstance(activity);
			repo.saveSetting("resProvince", activity.getSharedPreferences("localAddr", MODE_PRIVATE).getString("province", ""));
			repo.saveSetting("resCity", app.currentCity);
			app.getSharedData().put("city", this.getCityName());
			this.openActivity("RestaurantDatail", RestaurantDatail.class, params);
		} catch (JSONException e) {
			AppUtil.logVerbose("searckAroundMap"+e.toString());
		}
	}

	/**
	 * 创建气泡图
	 */
	private void buildOverlayItems(JSONArray restaurants) {
		// Both lists are replaced on each call, so they hold only the latest page's restaurants.
		overlayItems = new ArrayList();
		popupViews = new ArrayList();
		try {
			for (int i = 0; i < restaurants.length(); i++) {

				JSONObject restaurant = restaurants.getJSONObject(i);

				// mapx is read as the longitude and mapy as the latitude. GeoPoint takes the
				// latitude first, scaled by one million. For example, mapy 31.2 gives 31200000.
				double minLogTude = Double.parseDouble(AppUtil.optString(restaurant, "mapx"));
				
				double minLatTude = Double.parseDouble(AppUtil.optString(restaurant, "mapy"));
				
				GeoPoint geoPoint = new GeoPoint((int) (minLatTude * 1000000),
						(int) (minLogTude * 1000000));
				// Item titles are built from the index, so item i pairs with popup bitmap i.
				OverlayItem item = new OverlayItem(geoPoint, "P" + i, "point"
						+ i);
				popupViews.add(createPopupBitmap(restaurant));
				overlayItems.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更改搜索范围
	 */
	void changeMapLevel(boolean isIncrease) {
		// A range change restarts paging. The range goes one step up or down within 1 to 5 and a
		// new first page is requested. For example, "5" with isIncrease changes nothing.
		idleCount = 0;
		currentPage = 1;
		lastPage = 1;
		int i = Integer.parseInt(pageNumber.getText().toString());
		if (isIncrease) {
			if (i < 5) {
				i++;
				pageNumber.setText(i + "");
				requestRestaurants(i + "", 1);
			}
		} else {
			if (i > 1) {
				i--;
				pageNumber.setText(i + "");
				requestRestaurants(i + "", 1);
			}
		}
	}

	/**
	 * 高亮Tab
	 */
	void changeImage(int i) {
		// tabImages and tabTexts share the same order. The tab whose image id matches turns orange
		// and every other tab turns gray and black.
		for (int p = 0; p < tabImages.length; p++) {
			if (tabImages[p].getId() == i) {
				tabImages[p].setBackgroundResource(R.drawable.arrow_orange);
				((TextView) tabTexts[p]).setTextColor(getResources().getColor(
						R.color.reg_orange));
			} else {
				tabImages[p].setBackgroundResource(R.drawable.arrow_gray);
				((TextView) tabTexts[p]).setTextColor(getResources().getColor(
						R.color.black));
			}
		}
	}

	void requestRestaurants(String range, int animationId) {
		JSONObject params = new JSONObject();
		try {
			// Nothing is sent until a location fix exists and the city is known.
			if (app.mapListener.geoPoint != null && app.currentCity != null) {
				params.put("X", app.latitude);
				params.put("Y", app.longitude);
				params.put("city", app.currentCity);
				params.put("range", range);
				params.put("pageIndex", currentPage);
				apiRequest.request(ServiceUrls.getRestaurantsKey, params, this,
						animationId);
				// The first request that is sent stops the periodic timer, so its ticks end.
				if (refreshTimer != null) {
					refreshTimer.cancel();
					refreshTimer = null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	void addRestOverlay(JSONArray restaurantList) {
		// Returns early until buildOverlayItems has run once.
		if (overlayItems == null || popupViews == null) {
			return;
		}
		// The first call creates the overlay and adds it to the map. Later calls reuse it and
		// replace its items and bubbles.
		if (resOverlay == null) {
			Drawable marker = BitmapUtil.createDrawable(
					R.drawable.icon_mark_m, this);
			resOverlay = new PopupItemOverlay(marker, mapView, popupViews,
					itemHandler);
			resOverlay.addItem(overlayItems);
			mapView.getOverlays().add(resOverlay);
		} else {
			resOverlay.removeAll();
			resOverlay.addItem(overlayItems);
			resOverlay.setPopupBitmaps(popupViews);
		}
		mapView.refresh();
		// Zooms to two levels below the map's maximum after markers change.
		mapView.getController().setZoom(mapView.getMaxZoomLevel() - 2);
	}

	/**
	 * 翻页功能
	 */
	void odPage(boolean isPrevious) {
		String currentRange = pageNumber.getText().toString();
		if (isPrevious) {
			// Previous stops at page 1. Next needs both a known later page (lastPage) and hasMore.
			if (currentPage <= 1) {
				Toast.makeText(this, "已是第一页", Toast.LENGTH_SHORT).show();
			} else {
				currentPage--;
				requestRestaurants(currentRange + "", 1);
			}
		} else {
			if (currentPage < lastPage && hasMore) {
				currentPage++;
				requestRestaurants(currentRange + "", 1);
			} else {
				Toast.makeText(this, "已是最后一页", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initTitleBar(String title) {
		Button backBtn = (Button) this.findViewById(R.id.back);
		TextView titleLabel = (TextView) this.findViewById(R.id.title);
		backBtn.setOnClickListener(new FinishClickListener(this));
		titleLabel.setText(title);
	}

	final void initLocationOverlay() {
		locationOverlay = new MyLocationOverlay(mapView);
		mapView.getOverlays().add(locationOverlay);
		locationOverlay.enableCompass();
		locationData = new LocationData();

		// The map view, location data and overlay are handed to the app's shared location
		// listener, which writes new fixes into them.
		app.mapListener.setMapView(mapView);
		app.mapListener.setLocationData(locationData);
		app.mapListener.setFirstFix(true);
		app.mapListener.setLocationOverlay(locationOverlay);
		mapView.getController().setZoom(14);
		mapView.getController().enableClick(true);
	}

	private void initViews() {
		// mapView is assigned first because setTabChecked at the end of this method calls
		// mapView.onPause.
		mapView = (MapView) this.findViewById(R.id.bmapView2);
		mapView.setBuiltInZoomControls(true); // 设置启用内置的缩放控件
		mapView.setDoubleClickZooming(true);
		locateButton = (ImageButton) this.findViewById(R.id.basePointbt);
		locateButton.setOnClickListener(new SearchAroundClickListener(this));
		addButton = (Button) this.findViewById(R.id.addone);
		subButton = (Button) this.findViewById(R.id.subone);
		pageUpButton = (Button) this.findViewById(R.id.pageup);
		pageNextButton = (Button) this.findViewById(R.id.pagenext);
		trafficToggle = (ToggleButton) this.findViewById(R.id.Traffic);
		addButton.setOnClickListener(new SearchAroundClickListener(this));
		subButton.setOnClickListener(new SearchAroundClickListener(this));
		pageUpButton.setOnClickListener(new SearchAroundClickListener(this));
		pageNextButton.setOnClickListener(new SearchAroundClickListener(this));
		trafficToggle
				.setOnCheckedChangeListener(new TrafficCheckListener(this));
		pageNumber = (TextView) this.findViewById(R.id.mapnumber);
		listLayout = (LinearLayout) this.findViewById(R.id.list_layout);
		mapLayout = (LinearLayout) this.findViewById(R.id.map_layout);

		listView = (XListView) findViewById(R.id.res_od_list);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		listView.setLayoutAnimation(AnimationUtil.createLayoutAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade)));

		tabViews = findViews(new int[] { R.id.res_list, R.id.res_map });
		tabImages = findViews(new int[] { R.id.res_list_img,
				R.id.res_map_img });
		tabTexts = findViews(new int[] { R.id.res_list_txt,
				R.id.res_map_txt });
		for (View r : tabViews) {
			r.setOnClickListener(new SearchAroundClickListener(this));
		}
		// The list tab starts highlighted and visible.
		changeImage(R.id.res_list_img);
		setTabChecked(R.id.res_list);
		listView.setOnItemClickListener(new SearchResultClickListener(this));
	}

	/**
	 * 定位到当前位置
	 */
	final void centerOnLocation() {

		// Recenters only after app.longitude has been set, converting degrees to micro-degrees.
		if (app.longitude != null) {
			GeoPoint geoPoint = new GeoPoint(
					(int) (app.latitude * 1E6), (int) (app.longitude * 1E6));
			mapView.getController().animateTo(geoPoint);
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more uses the same page rules as next-page, but always requests range "3" with
		// animation id 0.
		if (currentPage < lastPage && hasMore) {
			currentPage++;
			requestRestaurants("3", 0);
		}
	}

	@Override
	public void onResult(String requestKey, ServiceResult result) {
		JSONObject appResult = result.getData();
		// A pagesNum of 0 or less means no results. An empty list for a page above 0 means the
		// previous page was the last.
		if (AppUtil.optInt(appResult,"pagesNum") > 0) {
			JSONArray restaurantList = AppUtil.optJsonArray(appResult, "restList");
			if (restaurantList != null && restaurantList.length() > 0) {
				// A full page of 10 or more rows lets one more page be loaded. For example, page 1
				// with 10 rows sets lastPage to 2.
				if(restaurantList.length()>=10)
					lastPage = currentPage + 1;
				lastResult = restaurantList;
				buildOverlayItems(lastResult);
				if (showMarkers)
					addRestOverlay(lastResult);
				showRestaurants(AppUtil.optInt(appResult,"pagesNum"), restaurantList);
				hasMore = true;
			} else {
				// Undoes the increment made by odPage or onLoadMore, so currentPage points at the
				// last page that had data.
				currentPage--;
				hasMore = false;
				listView.setPullLoadEnable(false);
				Toast.makeText(this, "已是最后一页！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "没有查询到结果！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.restaurant_searchmap);
		MapUtil.initMapManager(this, app);
		initViews();
		MapUtil.startLocation(app.locationClient,
				app.mapListener, 10000, null);
		refreshTimer = new Timer();
		// Posts to refreshHandler after 3 seconds and then every 5 seconds, until
		// requestRestaurants or onPause cancels it.
		refreshTimer.schedule(new HandlerTimerTask(refreshHandler), 3000, 5000);
		Toast.makeText(this, "正在定位您的位置请稍后...", 3000).show();
	}

	@Override
	protected void onDestroy() {
		MapUtil.stopLocation(app.locationClient);
		if (locationOverlay != null) {
			locationOverlay.disableCompass();
		}
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The map's own pause and resume run here only when markers are shown. setTabChecked
		// handles them for tab switches.
		if (showMarkers) {
			mapView.onPause();
		}
		TabGroupActivity.tabBar.setVisibility(View.VISIBLE);
		// idleCount is set to 5 only when the timer was still running at pause time.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
			idleCount = 5;
		}
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		if (showMarkers) {
			mapView.onResume();
		}
		idleCount = 0;
		// The traffic layer follows the toggle each time the screen resumes.
		if (trafficToggle != null && trafficToggle.isChecked()) {
			mapView.setTraffic(true);
		} else {
			mapView.setTraffic(false);
		}
		// The shared tab bar is hidden while this screen is in front and shown again in onPause.
		TabGroupActivity.tabBar.setVisibility(View.GONE);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.initTitleBar("周围餐厅");
	}
}
