/*
 * Shows the user's favorites in a paged list and reloads from page 1 after a delete. onStart
 * resets the list and pageIndex and requests page 1, while onLoadMore requests the current
 * pageIndex. onResult appends each page's items to favorites, advances pageIndex until
 * pageMaxIndex is reached, and creates the list adapter on the first reply. The title bar's edit
 * button is wired to FavoriteEditClickListener.
 */
package com.quameza.android114.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFavoriteActivity extends UserBaseActivity implements XListViewListener {

	private final String tag = "UserFavoriteActivity";
	boolean loaded = false;
	String userName = "";
	/**
	 * The next page to request; onResult advances it after each reply that is not the last page.
	 */
	private int pageIndex = 1;
	private XListView favoriteList;
	private ScrollView emptyScroll;
	private TextView emptyView;
	StyledAdapterWrapper favoriteAdapter;
	/**
	 * The raw list of JSON objects received so far, across all pages.
	 */
	List favorites;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.initActivity(savedInstanceState, this);
		setContentView(R.layout.user_favorite);
	}

	// 请求收藏夹
	private void requestFavorites(int pageIndex, int m) {
		try {
			JSONObject params = new JSONObject();
			params.put("username", this.getUsername());
			params.put("type", 0);
			params.put("pageIndex", pageIndex);
			// The argument m is passed on unchanged: onStart and reloads pass 1, and onLoadMore
			// passes 0.
			this.sendRequest(ServiceUrls.getUserFavoriteKey, params, m);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// After a delete: the list is emptied and loading starts again from page 1.
	private void reloadFromFirstPage() {
		this.favorites = new ArrayList();
		pageIndex = 1;
		// Pull-to-load is re-enabled because the last page of the previous load may have turned it
		// off.
		this.favoriteList.setPullLoadEnable(true);
		requestFavorites(1, 1);
	}

	private void showList(boolean isShow) {
		if (isShow) {
			this.emptyView.setVisibility(View.GONE);// 显示数据
			this.favoriteList.setVisibility(View.VISIBLE);
		} else {
			this.emptyView.setVisibility(View.VISIBLE);
			this.favoriteList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadMore() {
		this.requestFavorites(pageIndex, 0);
	}

	@Override
	public void onResult(String key, ServiceResult res) {
		boolean result = (res.getCode() == 0);
		if (result) {
			if (key.equals(ServiceUrls.getUserFavoriteKey)) {
				JSONArray favoriteData = AppUtil.optJsonArray(res.getData(), "favorites");
				// A pageMaxIndex below 1 counts as 1. If it equals pageIndex, the last page has
				// arrived and loading stops; otherwise pageIndex grows. For example, pageMaxIndex
				// 3 with pageIndex 1 leaves pageIndex at 2 for the next onLoadMore.
				int maxIndex = AppUtil.optInt(res.getData(), "pageMaxIndex") < 1 ? 1 : AppUtil.optInt(res.getData(), "pageMaxIndex");
				// 判断是否取完数据
				if (maxIndex == pageIndex) {
					this.favoriteList.setPullLoadEnable(false);
				} else {
					pageIndex++;
				}
				// The empty view is shown only when neither this reply nor earlier pages hold
				// items.
				this.showList(favoriteData.length() > 0 || (this.favorites != null && this.favorites.size() > 0) ? true : false);
				if (this.favorites == null) {
					this.favorites = new ArrayList();
				}
				for (int x = 0; x < favoriteData.length(); x++) {
					try {
						// An element that is not a JSON object is logged and skipped.
						this.favorites.add(favoriteData.getJSONObject(x));
					} catch (JSONException e) {
						AppUtil.logError(tag + e.toString());

					}
				}
				// The adapter is created once, on the first successful reply, with a listener
				// wrapping this activity; later replies only notify it.
				if (favoriteAdapter == null) {
					this.favoriteAdapter = new StyledAdapterWrapper(activity, new FavoriteItemListener(this), new int[] { R.id.fvrt_img });
					this.favoriteList.setAdapter(this.favoriteAdapter);
				}
				this.favoriteAdapter.notifyDataSetChanged();
			} else if (key.equals(ServiceUrls.deleteUserFavoriteKey)) {
				reloadFromFirstPage();
			}
		} else {
			// A failed delete shows the server message and reloads only when a message is present;
			// a failure with a blank message changes nothing.
			if (key.equals(ServiceUrls.deleteUserFavoriteKey)) {
				if (!StringUtils.isBlank(res.getMessage())) {
					this.showToast(res.getMessage(), 100);
					reloadFromFirstPage();
				}
			}
		}

	}

	@Override
	protected void sendRequest(String method, JSONObject data, int m) {
		apiRequest.request(method, data, this, m);
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitle("我的收藏", false);
		this.emptyScroll = (ScrollView) findViewById(R.id.not_favorite_sc);
		// The empty area is hidden, and the list stays visible until the first reply decides which
		// one to show.
		this.emptyScroll.setVisibility(View.GONE);
		// 先表示数据区域
		this.favoriteList = (XListView) findViewById(R.id.user_favorite);
		this.favoriteList.setVisibility(View.VISIBLE);
		this.favoriteList.setXListViewListener(this);
		this.favoriteList.setPullRefreshEnable(false);
		this.favoriteList.setPullLoadEnable(true);
		// 设置文字区域
		this.emptyView = (TextView) findViewById(R.id.my_notitem);
		// 设置编辑按钮
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setBackgroundResource(R.drawable.edit_white);
		searchButton.setOnClickListener(new FavoriteEditClickListener(this));
		// Starts again from page 1 with an empty list when the screen starts again.
		this.favorites = new ArrayList();
		pageIndex = 1;
		this.requestFavorites(pageIndex, 1);
	}
}
