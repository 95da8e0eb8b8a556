/*
 * Lists the companies of one repair category, with paging and a sub-category filter. initView
 * reads the category from the intent's "data" JSON and calls queryByCategory. That method resets
 * paging on the shared params object and requests the first page. onResult either builds the
 * adapter or appends rows, then advances page and turns load-more on or off. Tapping the filter
 * text fetches the sub-categories once, by the category's id, and shows them in a popup. The
 * popup's listener reruns queryByCategory with the chosen name.
 */
package com.quameza.android114.ui.query;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.BusinessAdapter;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairQueryList extends BaseTitleActivity implements
		View.OnClickListener, XListViewListener, ResultListener {
	String category;
	BusinessAdapter companyAdapter;

	private XListView listView;
	private TextView pathView;
	private TextView filterView;
	/**
	 * The same params object is reused by every search and load-more request, so its keys stay set
	 * until they are overwritten.
	 */
	private JSONObject params = new JSONObject();
	private JSONArray companies = null;
	private JSONArray categories;
	/**
	 * page is the next page to fetch, and onResult increments it after each company reply.
	 * totalPage stays 0 until the first reply arrives.
	 */
	private int page = 1;
	private int totalPage = 0;
	/**
	 * Index of the chosen popup row, -1 before any pick. It is passed to UiUtil.showPopupList as
	 * its key.
	 */
	int selectedIndex = -1;
	private JSONObject repairItem;

	private void showCategoryPopup(long key) {
		ListView popupList = UiUtil.showPopupList(activity, categories, key);
		popupList.setOnItemClickListener(new RepairCategoryPopupListener(this,
				popupList));
	}

	/**
	 * Starts a search from page 1. A null or empty category keeps the category already in params.
	 * subCategory is added only when non-empty and is never removed, so a later call without one
	 * still carries the earlier filter.
	 */
	void queryByCategory(String category, String subCategory) {
		page = 1;
		try {
			params.put("pageIndex", page);
			params.put("pageSize", AppConfig.mediumPageSize);
			if (category != null && !"".equals(category)) {
				params.put("category", category);
				this.category = category;
			}

			if (subCategory != null && !"".equals(subCategory)) {
				params.put("subCategory", subCategory);
			}
			// A new search uses key 1 and load-more uses key 0, but onResult does not receive the
			// key.
			requestData(ServiceUrls.companySearchUrl, params, 1, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void requestData(String url, JSONObject params, int key,
			boolean asyn) {
		httpRequest.request(url, params, this, key, asyn);
	}

	private void initView() {
		listView = (XListView) findViewById(R.id.list_view);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setLayoutAnimation(AnimationUtil.createLayoutAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade)));
		pathView = (TextView) findViewById(R.id.path);
		filterView = (TextView) findViewById(R.id.shaixuantxt);
		filterView.setOnClickListener(this);
		listView.setOnItemClickListener(new RepairQueryItemClickListener(this));
		final Bundle b = getIntent().getExtras();
		// The intent extras must be present, because b is used without a null check.
		repairItem = AppUtil.parseJsonObject(b.getString("data"));
		pathView.setText("维修>" + AppUtil.optString(repairItem, "name"));
		queryByCategory(AppUtil.optString(repairItem, "name"), null);
	}

	@Override
	public void onLoadMore() {
		// onResult has already moved page past the last loaded page, so this fetches the next one.
		// Nothing is sent once page exceeds totalPage; before a first result (totalPage 0) the
		// first page is asked for again.
		if (totalPage == 0 || page <= totalPage) {
			try {
				params.put("pageIndex", page);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requestData(ServiceUrls.companySearchUrl, params, 0, false);
		}
	}

	@Override
	public void onResult(String url, ServiceResult result) {
		// The load-more indicator is stopped for every reply, failed ones included.
		listView.stopLoadMore();
		int code = result.getCode();
		if (code == 1) {
			if (url.equals(ServiceUrls.companySearchCategoryUrl)) {// 如果分类查询
				// The sub-categories are cached, so later filter taps reuse them without another
				// request.
				categories = AppUtil
						.optJsonArray(result.getData(), "listCategory");
				showCategoryPopup(selectedIndex);
			} else if (url.equals(ServiceUrls.companySearchUrl)) {// 如果分页信息查询
				totalPage = AppUtil.optInt(result.getData(), "totalPage");
				JSONArray array = AppUtil.optJsonArray(result.getData(),
						"listCompany");
				// A null adapter means a fresh search, so this page replaces companies. A reply
				// without a "listCompany" array leaves the adapter null, and the next reply is
				// again handled as a first page.
				if (companyAdapter == null) {
					if (array != null) {
						View errorView = this.findViewById(R.id.my_notitem);
						if(array.length() > 0){
							errorView.setVisibility(View.GONE);
						}else{
							showToast("没有查到结果");
							errorView.setVisibility(View.VISIBLE);
						}
						
						this.companies = array;
						companyAdapter = new BusinessAdapter(activity,companies);
						companyAdapter.setMode(2);
						listView.setAdapter(companyAdapter);
					}
				} else {
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							try {
								companies.put(array.getJSONObject(i));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						companyAdapter.notifyDataSetChanged();
					}
				}
				// Example: with totalPage 3, the reply for page 3 arrives while page is 3.
				// Load-more is turned off and page becomes 4, so onLoadMore then sends nothing
				// because 4 > 3.
				if (page >= totalPage) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				page += 1;
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v == filterView) {
			// The first tap asks for the children of the current category by its "id", and later
			// taps reuse the cached list.
			if (categories == null) {
				JSONObject data = new JSONObject();
				try {
					data.put("parentId", AppUtil.optLong(repairItem, "id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				requestData(ServiceUrls.companySearchCategoryUrl, data, 1, true);
			} else {
				showCategoryPopup(selectedIndex);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.repair_number_list);
		initTitleWithButtons("列表",false,"维修", "SERVICE");
		initView();
	}
}
