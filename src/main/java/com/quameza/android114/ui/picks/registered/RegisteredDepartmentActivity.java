/*
 * Shows a hospital's departments as a paged list, with a second list built in code as its header
 * for the hospital introduction, and lets a logged-in user mark departments as favorites. onCreate
 * parses the hospital JSON from the "data" extra, attaches a loading footer and requests page 1.
 * onResult routes each response by service URL: department pages go to showDepartments, which
 * builds the adapters on the first page and appends on later ones. The favorite button toggles the
 * adapter's select mode. Entering it fetches saved favorites and pre-checks them through
 * markFavorites; leaving it collects the checked rows into an id string for saveFavorite.
 */
package com.quameza.android114.ui.picks.registered;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android114.common.adapter2.DepartmentCheckAdapter;
import com.quameza.android114.common.adapter2.HospitalIntroAdapter;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.customview.ControlableScrollView;
import com.quameza.android114.common.customview.NoneScrollListView;
import com.quameza.android114.common.customview.NoneScrolleListView;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.user.UserLogin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约挂号 科室选择
 * 
 */
public class RegisteredDepartmentActivity extends BaseRegisterActivity
		implements View.OnClickListener {

	/**
	 * Created by createHeaderList rather than inflated. It holds the hospital introduction adapter
	 * and, from 13:00 on, a footer showing the hospital's endTime text.
	 */
	private NoneScrolleListView headerList;
	private NoneScrollListView departmentList;
	private Button favoriteButton;
	private View rootView;
	JSONObject hospitalInfo;
	/**
	 * Collects the department objects of every loaded page. While it is null or empty,
	 * showDepartments treats the next response as the first page, and the favorite button does
	 * nothing.
	 */
	private JSONArray departList;
	View loadingFooter;
	/**
	 * Stays null until a favorites response arrives. It is then handed to appendItems so that rows
	 * from later pages can use the saved ids.
	 */
	private ArrayList favoriteIds = null;
	int currentPage = 1;
	/**
	 * Taken from each department response. Once it is not greater than currentPage, the loading
	 * footer is removed.
	 */
	int pageCount = 1;
	private ControlableScrollView scrollView;
	/**
	 * Created together with departList on the first page, so the favorite handlers, which need a
	 * non-empty departList, can use it.
	 */
	private DepartmentCheckAdapter departAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		rootView = getLayoutInflater().inflate(R.layout.registereddepartment,
				null);
		setContentView(rootView);
		// The starting intent must carry a "data" string extra holding the hospital JSON; its
		// fields are read in onStart, in requestDepartments and when favorites are saved.
		hospitalInfo = AppUtil.parseJsonObject(getIntent().getExtras()
				.getString("data"));
		favoriteButton = (Button) findViewById(R.id.favorite);
		favoriteButton.setOnClickListener(this);
		departmentList = (NoneScrollListView) findViewById(R.id.departmentsList);
		departmentList.setHaveScrollbar(false);
		Animation myanima = AnimationUtils.loadAnimation(activity, R.anim.fade);
		departmentList.setLayoutAnimation(AnimationUtil
				.createLayoutAnimation(myanima));
		loadingFooter = UiUtil.inflateView(activity, R.layout.loading_more);
		// Footer and header are added before setAdapter runs in showDepartments, because older
		// ListView versions reject header and footer views added after an adapter. The false flag
		// keeps the footer from being selectable.
		departmentList.addFooterView(loadingFooter, null, false);
		departmentList.addHeaderView(createHeaderList());
		// HOUR_OF_DAY runs from 0 to 23, so the check passes from 13:00 onward; at 12:59 it reads
		// 12 and no footer is added.
		if(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)>12){
			String str = ""+AppUtil.optString(hospitalInfo,"endTime")+"</font>";
			TextView textView = new TextView(this);
			textView.setTextColor(getResources().getColor(R.color.reg_black));
			textView.setText(Html.fromHtml(str));
			textView.setPadding(30, 12, 10, 12);
			// This footer goes on headerList before its adapter is set in showDepartments, which
			// is the same ordering rule as for the department list footer.
			headerList.addFooterView(textView);
		}
		departmentList.setOnItemClickListener(new DepartmentItemClickListener(
				this));
		// Page 1 is requested here; the scroll listener attached next receives this activity and
		// can request further pages.
		requestDepartments(currentPage);
		scrollView = (ControlableScrollView) findViewById(R.id.reg_dept_layout);
		scrollView
				.setOnScrollListener(new DepartmentScrollListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		departmentList.setFocusable(true);
		departmentList.requestFocusFromTouch();
		headerList.setFocusable(true);
		headerList.requestFocusFromTouch();
	}

	@Override
	protected void requestRootFocus() {
		super.requestRootFocus();
		rootView.setFocusable(true);
		rootView.requestFocusFromTouch();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setupTitleBar("", false);
		appendPath(">" + AppUtil.optString(hospitalInfo, "name"));
	}

	@Override
	public void onResult(String service, ServiceResult result) {
		// The footer is hidden on every result, including failed ones and favorite responses,
		// before the result code is checked.
		loadingFooter.setVisibility(View.GONE);
		JSONObject data = result.getData();
		// Only code 1 is handled. For any other code, nothing is updated beyond hiding the footer.
		if (result.getCode() == 1) {
			if (service.equals(ServiceUrls.bespokeSearchDepartUrl)) {
				showDepartments(data);
			} else if (service.equals(ServiceUrls.bespokeAddFavoriteUrl)) {
				showToast("", 500);
			} else if (service.equals(ServiceUrls.bespokeSearchFavoriteUrl)) {
				JSONArray array = AppUtil.optJsonArray(data, "favoriteList");
				// favoriteIds is rebuilt on each response. If a JSONException stops the loop,
				// markFavorites still runs with the ids collected up to that point.
				favoriteIds = new ArrayList();
				try {
					for (int i = 0; i < array.length(); i++) {
						JSONObject favoriteObj = array.getJSONObject(i);
						favoriteIds.add(favoriteObj.getString("departId"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				markFavorites(favoriteIds);
			}
		}
	}

	/**
	 * Requests one page of 10 departments. Only page 1 gets request id 1, which sendRequest turns
	 * into a true flag; for example, page 2 gets id 0 and so a false flag.
	 */
	void requestDepartments(int pageIndex) {
		JSONObject params = new JSONObject();
		try {
			params.put("hospitalId", AppUtil.optLong(hospitalInfo, ""));
			params.put("pageIndex", pageIndex);
			params.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int requestId = pageIndex == 1 ? 1 : 0;
		sendRequest(ServiceUrls.bespokeSearchDepartUrl, params, requestId);
	}

	@Override
	protected void sendRequest(String code, JSONObject params, int id) {
		boolean is = false;
		if (id == 1)
			is = true;
		httpRequest.request(code, params, this, id, is);
	}

	private NoneScrolleListView createHeaderList() {
		headerList = new NoneScrolleListView(this);
		headerList.setHaveScrollbar(false);
		headerList.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		headerList.setHeaderDividersEnabled(false);
		headerList.setFooterDividersEnabled(true);
		headerList.setDivider(getResources().getDrawable(R.drawable.list_line));
		headerList.setChildDivider(getResources().getDrawable(
				R.drawable.list_line));
		headerList.setBackgroundResource(R.color.transparent);
		headerList.setDividerHeight(getResources().getDimensionPixelSize(
				R.dimen.dividerHeight));
		headerList
				.setCacheColorHint(getResources().getColor(R.color.transparent));
		headerList.setGroupIndicator(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		return headerList;
	}

	private void showDepartments(JSONObject data) {
		pageCount = AppUtil.optInt(data, "pageCount");
		JSONArray dataArray = null;
		// A first page that returned an empty list leaves departList empty, so the next response
		// takes the else branch again and replaces both adapters.
		if (null != departList && departList.length() > 0) {
			dataArray = AppUtil.optJsonArray(data, "departList");
			try {
				for (int i = 0; i < dataArray.length(); i++) {
					// Appends the new page in place. For example, 10 rows plus a page of 10 gives
					// 20 objects, and departAdapter, which was built on this same array, can reach
					// them by position.
					departList.put(dataArray.getJSONObject(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			departAdapter.notifyDataSetChanged();
			departAdapter.appendItems(dataArray, favoriteIds);

		} else {
			departList = AppUtil.optJsonArray(data, "departList");
			departAdapter = new DepartmentCheckAdapter(this, departList);
			departmentList.setAdapter(departAdapter);
			// The introduction adapter gets three strings: the special departments, the
			// introduction, and the routes text joined directly to the address.
			HospitalIntroAdapter introAdapter = new HospitalIntroAdapter(this,
					new String[] {
							AppUtil.optString(data, "specialDepart"),
							AppUtil.optString(data, "introduction"),
							AppUtil.optString(data, "routes")
									+ ""
									+ AppUtil.optString(data, "address") });
			headerList.setAdapter(introAdapter);
		}

		// For example, with pageCount 1 and currentPage 1 the footer is removed right after the
		// first page.
		if (pageCount <= currentPage) {
			departmentList.removeFooterView(loadingFooter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.favorite:
			if (departList != null && departList.length() != 0) {
				// A user who is not logged in is sent to UserLogin, and select mode stays as it
				// was.
				if (!isLoggedIn()) {
					openActivity("UserLogin", UserLogin.class);
					break;
				}
				// A second press, made while in select mode, leaves select mode and saves the
				// checked rows.
				if (departAdapter.isSelectMode()) {
					// 收藏
					departAdapter.setSelectMode(false);
					departAdapter.notifyDataSetChanged();
					favoriteButton.setText("");
					HashMap map = departAdapter.getSelection();
					String departIds = "";
					long hosId = -1;
					// The selection map is read as position-to-Boolean, for positions 0 to size-1.
					// If rows 0 and 2 are checked with ids 5 and 9, departIds becomes "5,9,". Each
					// checked entry is reset to false, so the next round starts unchecked.
					for (int i = 0; i < map.size(); i++) {
						boolean isChecked = (Boolean) map.get(i);
						if (isChecked) {
							JSONObject departObj = (JSONObject) departAdapter
									.getItem(i);
							// The hospital id is read only when some row is checked. If none is,
							// hosId stays -1 and saveFavorite returns without a request.
							if (hosId == -1) {
								hosId = AppUtil.optLong(hospitalInfo, "");
							}
							departIds += AppUtil.optString(departObj, "departId")
									+ ",";
							map.put(i, false);
						}
					}
					saveFavorite(hosId, departIds);
					departAdapter.setSelection(map);
				} else {
					// The first press enters select mode, then loads up to 100 saved favorites for
					// this hospital so that markFavorites can pre-check them.
					departAdapter.setSelectMode(true);
					departAdapter.notifyDataSetChanged();
					favoriteButton.setText("");
					long hosId = AppUtil.optLong(hospitalInfo, "");
					if (!isLoggedIn()) {
						break;
					}
					// 获得该医院的收藏
					JSONObject params = new JSONObject();
					try {
						params.put("mobile", getMobile());
						params.put("", hosId);
						params.put("pageSize", 100);
						params.put("pageIndex", 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					sendRequest(ServiceUrls.bespokeSearchFavoriteUrl, params, 1);
				}
			}
			break;
		}
	}

	private void saveFavorite(Long hosId, String departIds) {
		// Nothing is sent when no hospital id was read or the id string is empty. A user who is
		// not logged in is sent to toLogin instead.
		if (hosId == -1 || departIds == null || departIds.equals("")) {
			return;
		}
		if (!isLoggedIn()) {
			toLogin();
			return;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("", hosId);
			params.put("departId", departIds);
			params.put("mobile", getMobile());
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendRequest(ServiceUrls.bespokeAddFavoriteUrl, params, 1);
	}

	/**
	 * 根据已收藏的科室ID列表标记选中状态
	 * 
	 * @param departments
	 */
	private void markFavorites(ArrayList departments) {
		// Each map position is matched to the adapter item at the same position. A position is set
		// true when its departId is in the list; positions that do not match keep their old value
		// and are not cleared.
		HashMap selection = departAdapter.getSelection();
		for (int i = 0; i < selection.size(); i++) {
			// 标示收藏
			JSONObject obj = (JSONObject) departAdapter.getItem(i);
			String depart = AppUtil.optString(obj, "departId");
			for (String departId : (ArrayList<String>) departments) {
				if (depart.equals(departId)) {
					selection.put(i, true);
					break;
				}
			}
		}
		departAdapter.setSelection(selection);
		departAdapter.notifyDataSetChanged();
	}
}
