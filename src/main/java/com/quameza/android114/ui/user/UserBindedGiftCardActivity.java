/*
 * Shows the user's bound gift cards in a paged list, appending each reply's cards to one array.
 * Every start, and every resume that does not directly follow a start, resets to page 1 with a new
 * array and adapter and requests again. onLoadMore requests the next page using the same shared
 * request object. The empty view replaces the list whenever the accumulated array holds no cards.
 */
package com.quameza.android114.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.GiftCardAdapter;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBindedGiftCardActivity extends UserBaseActivity implements XListViewListener {
	private final String tag = "UserBindedGiftCardActivity";
	private TextView emptyView;
	private GiftCardAdapter giftCardAdapter;
	private XListView giftCardList;
	private int pageNo = 1;
	private JSONObject requestParams = new JSONObject();
	private boolean firstResume = true;
	private JSONArray giftCards = new JSONArray();

	private void handleGiftCards(final JSONObject data) {
		// 获取返回数据
		final JSONArray cards = AppUtil.optJsonArray(data, "giftCardList");
		// A pageCount below 1 counts as 1. Paging stops when pageCount equals pageNo, the page
		// just received: pageCount 3 with pageNo 3 disables pull-to-load. pageNo is incremented
		// afterwards for the next request.
		final int pageCount = AppUtil.optInt(data, "pageCount") < 1 ? 1 : AppUtil.optInt(data, "pageCount");
		if (pageCount == pageNo) {//数据都返回了
			this.giftCardList.setPullLoadEnable(false);
		} else {
			this.giftCardList.setPullLoadEnable(true);
		}
		if (cards.length() > 0) {
			for (int x = 0; x < cards.length(); x++) {
				// Cards are appended to giftCards, the array that was passed to the adapter in
				// loadGiftCards.
				this.giftCards.put(AppUtil.getJsonObjectAt(cards, x));
			}
		}
		if (this.giftCardAdapter != null) {
			this.giftCardAdapter.notifyDataSetChanged();
		}
		this.pageNo++;
		this.showList(this.giftCards.length() > 0 ? true : false);
	}

	private void showList(boolean isvisible) {
		if (isvisible) {
			this.giftCardList.setVisibility(View.VISIBLE);
			this.emptyView.setVisibility(View.GONE);
		} else {
			this.giftCardList.setVisibility(View.GONE);
			this.emptyView.setVisibility(View.VISIBLE);
		}
	}

	private void loadGiftCards() {
		this.emptyView = (TextView) findViewById(R.id.my_notitem);
		this.giftCardList = (XListView) findViewById(R.id.giftcard_list);
		this.giftCardList.setPullLoadEnable(false);
		this.giftCardList.setPullRefreshEnable(false);
		this.giftCardList.setXListViewListener(this);
		this.pageNo = 1;
		// A new array and adapter on each load drop the cards from earlier loads.
		this.giftCards = new JSONArray();
		this.giftCardAdapter = new GiftCardAdapter(this.activity, this.giftCards);
		this.giftCardList.setAdapter(this.giftCardAdapter);
		this.fillRequestParams();
		apiRequest.request(ServiceUrls.getHasBindingGiftCardKey, requestParams, this, 1);
	}

	private void fillRequestParams() {
		// requestParams is reused, and each call overwrites pageIndex with the current pageNo.
		try {
			this.requestParams.put("pageIndex", pageNo);
			this.requestParams.put("pageSize", 10);
			this.requestParams.put("userId", this.getLoginUserId());
		} catch (JSONException e) {
			AppUtil.logError(tag + e.toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.initActivity(savedInstanceState, this);
		setContentView(R.layout.user_binded_giftcart);
	}

	@Override
	public void onResult(String key, ServiceResult res) {
		// stopLoadMore runs before the code check, so it also runs for failed replies.
		this.giftCardList.stopLoadMore();
		boolean result = (res.getCode() == 0);
		if (result) {
			if (ServiceUrls.getHasBindingGiftCardKey.equals(key)) {
				this.handleGiftCards(res.getData());
			}
		}
	}

	@Override
	public void onLoadMore() {
		this.fillRequestParams();
		// This request omits the trailing numeric argument that loadGiftCards passes.
		apiRequest.request(ServiceUrls.getHasBindingGiftCardKey, requestParams, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.initTitle("我的代金卡", false);
		this.loadGiftCards();
		this.firstResume = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A resume that directly follows onStart needs no load, as onStart has already loaded;
		// other resumes reload from page 1.
		if (this.firstResume) {
			this.firstResume = false;
		} else {
			this.loadGiftCards();
		}
	}
}
