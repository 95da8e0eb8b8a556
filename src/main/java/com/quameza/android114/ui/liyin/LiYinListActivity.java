/*
 * Loads a paged list from the liyin list service and shows it through LiYinAdapter, fetching more
 * pages when the list triggers load-more. onCreate requests the first page. Each successful
 * onResult stores or appends the returned items, decides whether more pages remain, and advances
 * pageIndex. One requestParams object is reused for every request.
 */
package com.quameza.android114.ui.liyin;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.ServiceUrls;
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

public class LiYinListActivity extends BaseTitleActivity implements
		XListViewListener, ResultListener {

	private XListView listView;
	/**
	 * Package-visible so that LiYinAdapter can read it. It stays null until the first non-empty
	 * page arrives.
	 */
	JSONArray liyinList;

	/**
	 * Page to request next, starting at 1. It advances only after a successful result.
	 */
	private int pageIndex = 1;
	private int pageCount = 0;

	private JSONObject requestParams = new JSONObject();

	private LiYinAdapter adapter;

	/**
	 * put replaces existing keys, so each call just refreshes pageSize and pageIndex on the same
	 * shared object.
	 */
	private void buildRequestParams() {
		try {
			requestParams.put("pageSize", AppConfig.mediumPageSize);
			requestParams.put("pageIndex", this.pageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadMore() {
		buildRequestParams();
		httpRequest.request(ServiceUrls.liyinListUrl, requestParams, this);
	}

	@Override
	public void onResult(String serviceName, ServiceResult result) {
		// The load-more footer is stopped before the result code is checked, so it also stops when
		// a request fails.
		listView.stopLoadMore();
		// For any code other than 1 nothing changes, so the next load-more asks for the same page
		// again.
		if (result.getCode() == 1) {
			pageCount = AppUtil.optInt(result.getData(), "pageCount");

			JSONArray tempList = AppUtil.optJsonArray(result.getData(),
					"liyinList");
			// The adapter is created only when a non-empty page arrives. An empty first page
			// leaves liyinList null and the list without an adapter.
			if (adapter == null) {
				if (tempList != null && tempList.length() > 0) {
					this.liyinList = tempList;
					adapter = new LiYinAdapter(this);
					listView.setAdapter(adapter);
				}
			} else {
				if (tempList != null && tempList.length() > 0) {
					// Items are copied one at a time into the existing array that the adapter
					// already reads, instead of replacing that array.
					for (int i = 0; i < tempList.length(); i++)
						try {
							this.liyinList.put(tempList.getJSONObject(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					adapter.notifyDataSetChanged();
				}
			}

			// The page just loaded is compared with the total. With pageCount 3, loading turns off
			// after page 3 and stays on after page 2.
			if (pageIndex >= pageCount)
				listView.setPullLoadEnable(false);
			else
				listView.setPullLoadEnable(true);

			// pageIndex now points to the next page to request
			pageIndex = pageIndex + 1;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.liyin_list);
		listView = (XListView) findViewById(R.id.list_view);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);

		// Adds a 3dp divider line as a footer below the last row.
		View footer = new View(this);
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				UiUtil.dipToPx(activity, 3.0F)));
		footer.setBackgroundResource(R.drawable.list_line);
		listView.addFooterView(footer);

		buildRequestParams();
		httpRequest.request(ServiceUrls.liyinListUrl, requestParams, this, 1,
				true);
		initTitleWithButtons("", false, "", "SERVICE");
		listView.setLayoutAnimation(AnimationUtil
				.createLayoutAnimation(AnimationUtils.loadAnimation(activity,
						R.anim.fade)));

		listView.setOnItemClickListener(new LiYinItemClickListener(this));
	}

}
