/*
 * Lists useful phone numbers for one category with paging, and lets the user switch category from
 * a popup. initView reads an optional category from the intent and calls loadPhones, which builds
 * a fresh params object for the current page. onResult either creates the adapter or appends rows,
 * then advances page. Tapping the path text fetches the category names once and caches them as
 * name objects for the popup. The popup's listener resets phones and page and calls loadPhones
 * again.
 */
package com.quameza.android114.ui.query;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UseFulPhoneList extends BaseTitleActivity implements
		View.OnClickListener, XListViewListener, ResultListener {
	/**
	 * The next page to request. onResult increments it after each successful phone-list reply, and
	 * the popup listener resets it to 1.
	 */
	int page = 1;
	String category;
	int selectedIndex = -1;
	private XListView listView;
	/**
	 * While null, the next reply is treated as the first page, which replaces the list and creates
	 * the adapter. The popup listener sets it back to null when the category changes.
	 */
	JSONArray phones = null;
	private int totalPage = 0;
	private TextView pathView;
	/**
	 * Shows the chosen category name. While it is empty, tapping it dials 10010 after a
	 * confirmation.
	 */
	TextView keyView;
	private JSONArray categories;
	private JSONObject params;
	private PhoneListAdapter phoneAdapter;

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
		pathView.setOnClickListener(this);
		keyView = (TextView) findViewById(R.id.key);
		keyView.setHint("中国联通统一客服：10010");
		keyView.setOnClickListener(this);
		listView.setOnItemClickListener(new UseFulPhoneItemClickListener(this));
		final Bundle b = this.getIntent().getExtras();
		if (b != null) {
			JSONObject json = AppUtil.parseJsonObject(b.getString("data"));
			category = AppUtil.optString(json, "category");
		}
		loadPhones();
	}

	/**
	 * params is rebuilt from scratch, so a category switch drops the old keys. category is sent
	 * only when non-empty, and without it the request carries no category filter.
	 */
	final void loadPhones() {
		params = new JSONObject();
		try {
			params.put("pageIndex", page);
			params.put("pageSize", AppConfig.mediumPageSize);
			if (!StringUtils.isEmpty(category)) {
				params.put("category", category);
			}
			requestData(ServiceUrls.usefulPhoneByCatUrl, params, 1, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showCategoryPopup() {
		ListView popupList = UiUtil.showPopupList(activity, categories,
				selectedIndex);
		popupList.setOnItemClickListener(new UseFulPhonePopupListener(this,
				popupList));

	}

	@Override
	public void onLoadMore() {
		if (totalPage == 0 || page <= totalPage) {
			try {
				params.put("pageIndex", page);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requestData(ServiceUrls.usefulPhoneByCatUrl, params, 0, false);
		}
	}

	@Override
	public void onResult(String url, ServiceResult result) {
		listView.stopLoadMore();
		int code = result.getCode();
		if (code == 1) {
			if (url.equals(ServiceUrls.usefulPhoneSearchCategoryUrl)) {
				JSONArray names = AppUtil.optJsonArray(result.getData(),
						"categoryList");
				// The reply lists plain names. Each one is wrapped as an object with a "name" key
				// so the popup and its listener can read it with optString.
				this.categories = new JSONArray();
				if (names != null) {
					for (int i = 0; i < names.length(); i++) {
						categories.put(AppUtil.putSafely(new JSONObject(),
								"name", names.optString(i)));
					}
				}
				showCategoryPopup();
				// Returning here skips the paging update below, so a category reply never moves
				// page.
				return;
			} else if (ServiceUrls.usefulPhoneByCatUrl.equals(url)) {
				totalPage = AppUtil.optInt(result.getData(), "totalPage");
				JSONArray array = AppUtil.optJsonArray(result.getData(),
						"listPhone");

				if (phones == null) {
					// 首次运行
					final View errorView = this.findViewById(R.id.my_notitem);
					// 全新数据
					if (array != null) {
						phones = array;
						phoneAdapter = new PhoneListAdapter(this, activity,
								phones);
						listView.setAdapter(phoneAdapter);
						errorView.setVisibility(View.GONE);
					} else {
						// A first reply without a "listPhone" array shows the empty view and
						// leaves phones null, so the next reply is again handled as a first page.
						errorView.setVisibility(View.VISIBLE);
					}
				} else {
					// 加入新数据
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							try {
								phones.put(array.getJSONObject(i));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						phoneAdapter.notifyDataSetChanged();
					}
				}
			}
			// Example: with totalPage 2, after page 1's reply page becomes 2 and load-more stays
			// on. After page 2's reply, load-more turns off and page becomes 3, so onLoadMore
			// sends nothing.
			if (page >= totalPage) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			page += 1;
		}

	}

	@Override
	public void onClick(View v) {
		if (v == pathView) {
			// The category names are requested only while none are cached.
			if (categories == null) {
				JSONObject data = new JSONObject();
				httpRequest.request(ServiceUrls.usefulPhoneSearchCategoryUrl, data,
						this, 1, false);
			} else {
				showCategoryPopup();
			}
		} else if (v == keyView && StringUtils.isEmpty(keyView.getText().toString())) {
			UiUtil.callWithConfirm(activity, "10010", "常用服务", "SERVICE");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.usefulphone_list);
		initTitleWithButtons("常用服务",false,"常用服务", "SERVICE");
		initView();
	}
}
