/*
 * Lists gym phone entries for one category and lets the user narrow them with three drop-down
 * filters: district (group 1), category (group 2) and extra conditions (group 3). Tapping a filter
 * button runs showGroup, which fetches that group's data from the server the first time and
 * otherwise shows it through refreshGroupList and loadSubGroup as a two-column menu. The chosen
 * values sit in shared fields that loadPhones turns into a paged search request, and onResult
 * routes every answer by URL, either filling the menus or appending result pages. A search needs a
 * location fix, so without one loadPhones arms an 8-second timer instead of sending, and onPause
 * and onResume suspend and re-arm that wait.
 */
package com.quameza.android114.ui.gym;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.adapter2.GymLabListAdapter;
import com.quameza.android114.common.adapter2.GymListAdapter;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.map.MapUtil;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.HandlerTimerTask;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GymHome extends BaseTitleActivity implements View.OnClickListener,
		XListViewListener, ResultListener {

	private LinearLayout menuLayout;
	private LinearLayout listLayout;
	private ProgressBar loadingBar;
	/**
	 * Left column of the drop-down; its single adapter is switched between districts, categories
	 * and filterList.
	 */
	ListView groupList; // group list view object
	private ListView subList;

	private JSONArray filterList;
	private JSONArray categories; // group for categories
	private JSONArray districts; // group for districts
	/**
	 * Children of the selected group row, read from its zoneList, subCategoryList or
	 * filterDetailList.
	 */
	private JSONArray subCategories; // sub group rela with current group
	private XListView resultList;
	private JSONArray listPhones; // search result list array object

	/**
	 * 0 until a filter button is tapped, then 1 for district, 2 for category or 3 for conditions.
	 */
	int currentGroup; // save current clicked group

	/**
	 * 1-based page sent with each search; onLoadMore raises it and a failed search lowers it
	 * again.
	 */
	int pageIndex; // current page index
	private int totalPages; // total pages

	int defaultIndex = 1; // current default list item selected index
	/**
	 * Each group opens with row 1 selected; for districts that is the first server district, after
	 * the current-location entry at 0.
	 */
	int districtIndex = 1; // current district list item selected index
	int categoryIndex = 1; // current category list item selected index
	int filterIndex = 1; // current filter item selected index

	private View[] filterViews; // fileter buttons
	private View[] filterArrows; // arrows within filter buttons
	View[] filterLabels; // labels within filter buttons

	/**
	 * -2 picks the current-location entry from addDefaultZones, and zoneId then holds a radius in
	 * km.
	 */
	Long districtId; // district id searchs param
	String districtLabel; // district label

	Long zoneId; // zone id searchs param

	Long categoryId; // categroy searchs param
	String categoryLabel; // category label

	/**
	 * When set, filterValue is sent under this key; applySelection and resetFilter clear it, so
	 * the value goes out as "filter".
	 */
	String filterKey; // the type of filter
	String filterValue; // selected item in filter sub category
	String filterLabel; // the selected filter name show on filter button

	private boolean loading = false;
	private Timer timer;
	/**
	 * Set when onPause cancels a pending location wait, so onResume knows to arm it again.
	 */
	private boolean locationWaitPaused = false;
	private Handler handler = new TimerHandler(this);

	JSONObject categoryData; // category used to search phones
	StyledAdapterWrapper listAdapter;

	public GymHome() {
		categories = new JSONArray();
		districts = new JSONArray();
		currentGroup = 0;
		pageIndex = 1;
		filterList = new JSONArray();
		filterValue = null;
		filterLabel = null;
	}

	/**
	 * Points the group adapter at the array for curGroup, restores that group's saved selection
	 * and rebuilds the sub list from it. The adapter is created on the first call; for any other
	 * curGroup its items stay as they are, and conditions are not scrolled to as the other two
	 * groups are.
	 */
	private void refreshGroupList(int curGroup) {
		if (groupAdapter == null) {
			groupAdapter = new GymLabListAdapter(this, categories, false);
			groupAdapter.setHighlightSelected(true);
			groupList.setAdapter(groupAdapter);
		}
		if (curGroup == 2) {
			groupAdapter.setItems(categories);
			groupAdapter.setSelectedPosition(categoryIndex);
			groupAdapter.notifyDataSetChanged();
			groupList.setSelection(categoryIndex);
		} else if (curGroup == 1) {
			groupAdapter.setItems(districts);
			groupAdapter.setSelectedPosition(districtIndex);
			groupAdapter.notifyDataSetChanged();
			groupList.setSelection(districtIndex);
		} else if (curGroup == 3) {
			groupAdapter.setItems(filterList);
			groupAdapter.setSelectedPosition(filterIndex);
			groupAdapter.notifyDataSetChanged();
		}
		loadSubGroup(groupAdapter.getSelectedPosition());
		if (subAdapter != null) {
			subAdapter.notifyDataSetChanged();
		}
		// Listeners are set again on every refresh; they are built with this activity.
		groupList.setOnItemClickListener(new GroupItemClickListener(this));
		groupList.setOnScrollListener(new ListScrollListener(this));
	}

	private void requestData(String url, JSONObject obj, int position,
			boolean layout) {
		// Every request answers through onResult, which tells the replies apart by URL.
		httpRequest.request(url, obj, this, position, layout);
	}

	/**
	 * Puts a current-location district with id -2 at index 0, with three zones whose ids are the
	 * radii 1, 5 and 20 km. JSONArray.put(0, ...) sets index 0, so on an empty array it becomes
	 * the first element and server districts follow.
	 */
	private void addDefaultZones(JSONArray items) {
		if (items != null) {
			JSONObject object = new JSONObject();
			try {
				object.put("id", -2);
				object.put("name", "我的当前位置");
				JSONArray array = new JSONArray();
				int[] rs = new int[] { 1, 5, 20 };
				for (int i = 0; i < rs.length; i++) {
					JSONObject rn = new JSONObject();
					rn.put("id", rs[i]);
					rn.put("name", "附近" + rs[i] + "公里");
					array.put(rn);
				}
				object.put("zoneList", array);
				items.put(0, object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the search for pageIndex from the current selections; loc true means coordinates must
	 * be added, and action and layout pass straight to the request.
	 */
	void loadPhones(boolean loc, int action, boolean layout) {
		JSONObject o1 = new JSONObject();
		try {
			if (categoryId != null) {
				o1.put("categoryId", categoryId);
			} else {
				// No category picked in the menu yet, so the category the screen was opened with
				// is used.
				o1.put("categoryId",
						AppUtil.optLong(categoryData, "categoryId"));
			}
			if (districtId != null) {
				// Current-location district: the chosen zone id is sent as the distance, e.g. zone
				// 5 sends distance 5 and no districtId or zoneId.
				if (districtId == -2) {
					if (zoneId != null) {
						o1.put("distance", zoneId);
					}
				} else {
					o1.put("districtId", districtId);
					if (zoneId != null) {
						o1.put("zoneId", zoneId);
					}
				}
			}
			if (!StringUtils.isEmpty(filterKey)) {
				o1.put(filterKey, filterValue);
			} else {
				if (!StringUtils.isEmpty(filterValue)) {
					o1.put("filter", filterValue);
				}
			}
			o1.put("pageIndex", pageIndex);
			if (loc == true) {
				String location = app.mapListener.latLngText;
				// With no fix the request is not sent: any pending timer is replaced by one firing
				// after 8000 ms on the handler, and a toast tells the user the location is being
				// found.
				if (location == null) {
					if (timer != null) {
						timer.cancel();
					}
					timer = new Timer();
					timer.schedule(new HandlerTimerTask(handler), 8000);
					showToast("正在确定您的位置！");
					return;
				}
				String[] coords = location.split(",");
				o1.put("mapx", coords[1]);
				o1.put("mapy", coords[0]);
				// Once the coordinates are in, a pending location wait is no longer needed.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		} catch (JSONException e) {
			// A JSON failure is only logged, and the request still goes out with whatever was put
			// before it.
			e.printStackTrace();
		}
		requestData(ServiceUrls.mcPhoneSearchUrl, o1, action, layout);
	}

	/**
	 * Picks the child key from currentGroup, not from a parameter, so callers set currentGroup
	 * first; the sub list gets a fresh adapter every time.
	 */
	void loadSubGroup(int selectedIndex) {
		String cname = "";
		if (currentGroup == 2) {
			cname = "subCategoryList";
		} else if (currentGroup == 1) {
			cname = "zoneList";
		} else if (currentGroup == 3) {
			cname = "filterDetailList";
		}
		if (subList.getVisibility() == View.GONE) {
			subList.setVisibility(View.VISIBLE);
		}
		Object item = groupList.getAdapter().getItem(selectedIndex);
		subCategories = new JSONArray();
		// A missing row leaves an empty sub list.
		if (item != null) {
			JSONObject object = (JSONObject) item;
			subCategories = AppUtil.optJsonArray(object, cname);
		}
		subAdapter = new GymLabListAdapter(this, subCategories, false);
		subList.setAdapter(subAdapter);
		subList.setOnItemClickListener(new SubItemClickListener(
				this));
	}

	/**
	 * If the section's data is still empty it is fetched, and the menu shows a loading bar with
	 * the lists hidden until onResult hides it and refreshes; otherwise the lists show straight
	 * away.
	 */
	final void showGroup(int section) {
		TextView errorView = (TextView) menuLayout
				.findViewById(R.id.list_error_text);
		if (errorView.getVisibility() == View.VISIBLE) {
			errorView.setVisibility(TextView.GONE);
		}
		subCategories = new JSONArray();
		JSONObject o1 = new JSONObject();
		// Categories are fetched at level 1 under the screen's own category.
		if (section == 2 && (categories == null || categories.length() == 0)) {
			AppUtil.putSafely(o1, "level", 1);
			AppUtil.putSafely(o1, "parentId",
					AppUtil.optLong(categoryData, "categoryId"));
			requestData(ServiceUrls.mcPhoneSearchCategoryUrl,
					o1, 0, false);
		} else if (section == 1
				&& (districts == null || districts.length() == 0)) {
			requestData(ServiceUrls.mcPhoneSearchDistrictUrl,
					AppUtil.putSafely(o1, "seachAllSon", true), 0, false);
		} else if (section == 3
				&& (filterList == null || filterList.length() == 0)) {
			// The conditions request needs a category, so the screen's own category fills in when
			// none was picked.
			if (categoryId == null) {
				categoryId = AppUtil.optLong(categoryData, "categoryId");
			}
			requestData(ServiceUrls.mcPhoneSearchFilterUrl,
					AppUtil.putSafely(o1, "categoryId", categoryId), 0, false);
		} else {
			menuLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.VISIBLE);
			refreshGroupList(section);
			return;
		}
		menuLayout.setVisibility(View.VISIBLE);
		listLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
	}

	/**
	 * code is the group that failed, handed to the error view's click listener.
	 */
	private void showError(int code) {
		loadingBar.setVisibility(View.GONE);
		TextView errorView = (TextView) menuLayout
				.findViewById(R.id.list_error_text);
		errorView.setVisibility(View.VISIBLE);
		errorView.setOnClickListener(new ErrorRetryListener(this,
				errorView, code));
	}

	private void hideLoading() {
		// Covers calls made before the views are bound.
		if (groupList == null || loadingBar == null) {
			return;
		}
		listLayout.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		if (groupAdapter != null) {
			groupAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Copies the highlighted group row into the search fields and the matching button label; label
	 * indexes 0, 1 and 2 are district, category and conditions, the order set in onCreate.
	 */
	final void applySelection() {		
		Object object = groupList.getAdapter().getItem(
				groupAdapter.getSelectedPosition());
		JSONObject jo = (JSONObject) object;
		if (currentGroup == 2) {
			categoryId = AppUtil.optLong(jo, "id");
			categoryLabel = AppUtil.optString(jo, "name");
			categoryIndex = groupAdapter.getSelectedPosition();
			// Conditions are requested by category, so they are cleared; the emptied filterList
			// makes the next showGroup(3) fetch them again for the new categoryId.
			resetFilter();
			((TextView) filterLabels[1]).setText(categoryLabel);
		} else if (currentGroup == 1) {
			districtId = AppUtil.optLong(jo, "id");
			// A new district drops any zone left from the previous one.
			zoneId = null;
			districtLabel = AppUtil.optString(jo, "name");
			districtIndex = groupAdapter.getSelectedPosition();
			((TextView) filterLabels[0]).setText(districtLabel);
		} else if (currentGroup == 3) {
			filterKey = null;
			filterValue = AppUtil.optString(jo, "conditions");
			filterLabel = AppUtil.optString(jo, "name");
			filterIndex = groupAdapter.getSelectedPosition();
			((TextView) filterLabels[2]).setText(filterLabel);
		}
	}

	final void resetFilter() {
		filterList = new JSONArray();
		filterKey = null;
		filterValue = null;
		filterLabel = "筛选条件";
		filterIndex = 1;
		((TextView) filterLabels[2]).setText(filterLabel);
	}

	/**
	 * Closes an open menu and greys all three buttons, or opens it, hiding any loading bar and
	 * showing the current group.
	 */
	final void toggleMenu() {
		if (menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.startAnimation(AnimationUtils.loadAnimation(activity,
					com.quameza.android114.ui.R.anim.push_up_out));
			menuLayout.setVisibility(View.GONE);
			for (int i = 0; i < filterViews.length; i++) {
				filterArrows[i]
						.setBackgroundResource(com.quameza.android114.ui.R.drawable.arrow_gray);
				((TextView) filterLabels[i]).setTextColor(getResources()
						.getColor(com.quameza.android114.ui.R.color.black));
			}
		} else {
			menuLayout.startAnimation(AnimationUtils.loadAnimation(activity,
					com.quameza.android114.ui.R.anim.push_up_in));
			menuLayout.setVisibility(View.VISIBLE);
			hideLoading();
			refreshGroupList(currentGroup);
		}
	}

	GymLabListAdapter groupAdapter;
	private GymLabListAdapter subAdapter;

	@Override
	public void onLoadMore() {
		// Asks for the next page only while one remains, e.g. page 2 of 3 asks for page 3.
		if (totalPages > pageIndex) {
			pageIndex++;
			loadPhones(true, 0, false);
		}
	}

	@Override
	public void onResult(String url, ServiceResult result) {
		if (result.getCode() == 1) {
			JSONObject data = result.getData();
			if (url.equals(ServiceUrls.mcPhoneSearchDistrictUrl)) {
				hideLoading();
				// Districts are appended after the current-location entry that addDefaultZones
				// puts first.
				addDefaultZones(districts);
				JSONArray array = AppUtil.optJsonArray(data, "districtList");
				for (int i = 0; i < array.length(); i++) {
					districts.put(array.optJSONObject(i));
				}
				refreshGroupList(currentGroup);
			} else if (url.equals(ServiceUrls.mcPhoneSearchCategoryUrl)) {
				hideLoading();
				categories = AppUtil.optJsonArray(data, "categoryList");
				refreshGroupList(currentGroup);
			} else if (url.equals(ServiceUrls.mcPhoneSearchUrl)) {
				resultList.stopLoadMore();
				JSONArray array = AppUtil.optJsonArray(data, "listPhone");
				totalPages = AppUtil.optInt(data, "totalPage");
				if (array != null) {
					// The first page builds the adapter around the returned array; later pages are
					// appended to listPhones, the array first handed to GymListAdapter, and then
					// the wrapper is notified.
					if (listAdapter == null) {
						listPhones = array;
						listAdapter = new StyledAdapterWrapper(activity,
								new GymListAdapter(activity, listPhones),
								new int[] { R.id.itemimg });
						resultList.setAdapter(listAdapter);
					} else {
						try {
							for (int i = 0; i < array.length(); i++) {
								listPhones.put(array.getJSONObject(i));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						listAdapter.notifyDataSetChanged();
					}
				}
				// Load-more stays on only while pages remain, e.g. totalPages 3 at pageIndex 3
				// turns it off.
				if (totalPages > pageIndex) {
					resultList.setPullLoadEnable(true);
				} else {
					resultList.setPullLoadEnable(false);
				}
			} else if (ServiceUrls.mcPhoneSearchFilterUrl.equals(url)) {
				hideLoading();
				filterList = AppUtil.optJsonArray(data, "filterList");
				refreshGroupList(currentGroup);
			}

		} else {
			// A menu-data failure shows the error text for the current group; a failed search page
			// steps pageIndex back, never below 1, so the next load-more asks for that page again.
			if (!url.equals(ServiceUrls.mcPhoneSearchUrl)) {
				showError(currentGroup);
			} else {
				resultList.stopLoadMore();
				if (pageIndex > 1) {
					pageIndex--;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first, as toggleMenu does; only with the menu closed does it
		// leave the screen.
		if (menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.startAnimation(AnimationUtils.loadAnimation(activity,
					com.quameza.android114.ui.R.anim.push_up_out));
			menuLayout.setVisibility(View.GONE);
			for (int i = 0; i < filterViews.length; i++) {
				filterArrows[i]
						.setBackgroundResource(com.quameza.android114.ui.R.drawable.arrow_gray);
				((TextView) filterLabels[i]).setTextColor(getResources()
						.getColor(com.quameza.android114.ui.R.color.black));
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Highlights the tapped button orange and greys the other two.
		for (int i = 0; i < filterViews.length; i++) {
			if (filterViews[i].getId() == v.getId()) {
				filterArrows[i]
						.setBackgroundResource(com.quameza.android114.ui.R.drawable.arrow_orange);
				((TextView) filterLabels[i]).setTextColor(getResources()
						.getColor(com.quameza.android114.ui.R.color.reg_orange));
			} else {
				filterArrows[i]
						.setBackgroundResource(com.quameza.android114.ui.R.drawable.arrow_gray);
				((TextView) filterLabels[i]).setTextColor(getResources()
						.getColor(com.quameza.android114.ui.R.color.black));
			}
		}
		switch (v.getId()) {
		case com.quameza.android114.ui.R.id.res_rcmd:
			// Tapping the open group's button again toggles the menu; another button switches the
			// group and shows it.
			if (currentGroup == 1) {
				toggleMenu();
				return;
			} else {
				currentGroup = 1;
				showGroup(currentGroup);
			}
			break;
		case com.quameza.android114.ui.R.id.res_type:
			if (currentGroup == 2) {
				toggleMenu();
				return;
			} else {
				currentGroup = 2;
				showGroup(currentGroup);
			}
			break;
		case com.quameza.android114.ui.R.id.res_cse:
			if (currentGroup == 3) {
				toggleMenu();
				return;
			} else {
				currentGroup = 3;
				showGroup(currentGroup);
			}
			break;
		}
		// Reached only when the group switches, since toggling returns early; a pending location
		// wait is dropped here.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(com.quameza.android114.ui.R.layout.gym_home);
		categoryData = AppUtil.parseJsonObjectOrEmpty(getIntent().getExtras()
				.getString("data"));
		String cn = AppUtil.optString(categoryData, "categoryName");
		initTitleWithButtons(cn, false, cn, "SERVICE");
		// The three arrays share one order, district, category and conditions, which onClick,
		// toggleMenu and applySelection index into.
		filterViews = findViews(new int[] { R.id.res_rcmd, R.id.res_type,
				R.id.res_cse });
		filterArrows = findViews(new int[] { R.id.res_rcmd_img,
				R.id.res_type_img, R.id.res_ces_img });
		filterLabels = findViews(new int[] { R.id.res_rcmd_txt,
				R.id.res_type_txt, R.id.res_cse_txt });
		for (View view : filterViews) {
			view.setOnClickListener(this);
		}
		// The district button starts highlighted while currentGroup is still 0.
		filterArrows[0]
				.setBackgroundResource(com.quameza.android114.ui.R.drawable.arrow_orange);
		((TextView) filterLabels[0]).setTextColor(getResources().getColor(
				com.quameza.android114.ui.R.color.reg_orange));
		resultList = (XListView) findViewById(com.quameza.android114.ui.R.id.res_od_list);
		// Paging is by load-more only; pull-to-refresh is off.
		resultList.setPullLoadEnable(true);
		resultList.setPullRefreshEnable(false);
		resultList.setXListViewListener(this);
		resultList.setLayoutAnimation(AnimationUtil.createLayoutAnimation(AnimationUtils
				.loadAnimation(activity,
						com.quameza.android114.ui.R.anim.fade)));
		menuLayout = (LinearLayout) findViewById(com.quameza.android114.ui.R.id.res_gry_llyt);
		groupList = (ListView) findViewById(com.quameza.android114.ui.R.id.res_gry_list);
		groupList.setLayoutAnimation(AnimationUtil.createLayoutAnimation(AnimationUtils
				.loadAnimation(activity,
						com.quameza.android114.ui.R.anim.fade)));
		groupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		subList = (ListView) findViewById(com.quameza.android114.ui.R.id.res_gry_list2);
		subList.setLayoutAnimation(AnimationUtil.createLayoutAnimation(AnimationUtils
				.loadAnimation(activity,
						com.quameza.android114.ui.R.anim.fade)));
		listLayout = (LinearLayout) findViewById(com.quameza.android114.ui.R.id.show_list_liy);
		loadingBar = (ProgressBar) menuLayout
				.findViewById(com.quameza.android114.ui.R.id.reg_addLoading);
		resultList.setOnItemClickListener(new ListItemClickListener(this));
		MapUtil.initMapManager(this, app);
		// This screen has no map, so the shared location listener's view, location data and overlay are
		// cleared.
		app.mapListener.setMapView(null);
		app.mapListener.setLocationData(null);
		app.mapListener.setFirstFix(false);
		app.mapListener.setLocationOverlay(null);
		categoryId = AppUtil.optLong(categoryData, "categoryId");
		loadPhones(true, 1, true);
	}

	@Override
	protected void onPause() {
		// Location is stopped while the screen is hidden; a pending wait is cancelled and flagged
		// for onResume.
		MapUtil.stopLocation(app.locationClient);
		if (timer != null) {
			timer.cancel();
			timer = null;
			locationWaitPaused = true;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Location restarts on every resume with 10000 passed in, and an interrupted wait gets a
		// fresh 8000 ms timer.
		MapUtil.startLocation(app.locationClient, app.mapListener, 10000, null);
		if (locationWaitPaused) {
			locationWaitPaused = false;
			timer = new Timer();
			timer.schedule(new HandlerTimerTask(handler), 8000);
		}
		super.onResume();
	}

}
