/*
 * Search results of the phone directory, loaded page by page. onCreate sends the keyword with page
 * 1 and a medium page size. onResult fills or extends the list and advances the page counter, and
 * onLoadMore asks for the next page while any remain. Pull-to-load is on only while the page just
 * received comes before the last, and row clicks go to QueryItemClickListener.
 */
package com.quameza.android114.ui.query;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.BusinessAdapter;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Companies whose name or category holds the keyword in "data", loaded page by page. Tapping one
 * opens QueryDetail.
 */
public class QueryList extends BaseTitleActivity implements XListViewListener {
	private XListView listView;
	private JSONObject params;
	private JSONArray companies;
	private BusinessAdapter companyAdapter;
	/**
	 * Holds the next page to ask for; it starts at 1 and goes up by one after each successful
	 * reply.
	 */
	private int page = 1;
	/**
	 * Holds the page count from the last successful reply; it is 0 until the first reply arrives.
	 */
	private int totalPage = 0;

	@Override
	public void onLoadMore() {
		// Stops requests past the last page, for example page 4 when totalPage is 3.
		if (page <= totalPage) {
			httpRequest.request(ServiceUrls.companySearchUrl,
					AppUtil.putSafely(params, "pageIndex", page), this, 0, false);
		}
	}

	@Override
	public void onResult(String url, ServiceResult result) {
		// The load-more footer stops on every reply, failed ones included; a failure leaves page
		// unchanged, so the next load asks for the same page.
		listView.stopLoadMore();
		if (result.getCode() != 1) {
			return;
		}
		totalPage = AppUtil.optInt(result.getData(), "totalPage");
		JSONArray array = AppUtil.optJsonArray(result.getData(), "listCompany");
		// The first successful reply creates the adapter over its own array and shows the empty
		// notice if that array is empty. Later replies append their rows to that same array.
		if (companyAdapter == null) {
			findViewById(R.id.my_notitem).setVisibility(array.length() > 0 ? View.GONE : View.VISIBLE);
			if (array.length() == 0) {
				showToast("没有查到结果");
			}
			companies = array;
			companyAdapter = new BusinessAdapter(activity, companies);
			companyAdapter.setMode(1);
			listView.setAdapter(companyAdapter);
		} else {
			for (int i = 0; i < array.length(); i++) {
				companies.put(array.opt(i));
			}
			companyAdapter.notifyDataSetChanged();
		}
		// Trace with totalPage 3: after the reply for page 1, loading stays on and page becomes 2.
		// After the reply for page 3, 3 < 3 is false, so loading turns off and page becomes 4.
		listView.setPullLoadEnable(page < totalPage);
		page += 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.query_list);
		initTitleWithButtons("查询结果", false, "号码查询", "SERVICE");
		listView = (XListView) findViewById(R.id.list_view);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setLayoutAnimation(AnimationUtil.createLayoutAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade)));
		listView.setOnItemClickListener(new QueryItemClickListener(this));

		JSONObject data = AppUtil.parseJsonObjectOrEmpty(getIntent().getExtras().getString("data"));
		String keyword = AppUtil.optString(data, "keyword");
		((TextView) findViewById(R.id.path)).setText("号码查询>" + keyword);
		params = AppUtil.buildJsonObject(new String[] { "keyword" }, keyword);
		params = AppUtil.putSafely(params, "pageIndex", page);
		params = AppUtil.putSafely(params, "pageSize", AppConfig.mediumPageSize);
		// The first page is requested with load type 1, while later pages from onLoadMore use 0.
		httpRequest.request(ServiceUrls.companySearchUrl, params, this, 1, false);
	}
}
