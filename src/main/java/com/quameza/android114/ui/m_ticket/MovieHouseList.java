/*
 * Lists the cinemas for one film. onCreate reads the film from the "data" extra and asks the
 * cinema query service for cinemas in city 1 on the current date. onResult then installs a new
 * adapter over the returned "listCinema" array. Load-more is off and onLoadMore is empty, so the
 * list only ever holds that single response.
 */
package com.quameza.android114.ui.m_ticket;

import android.os.Bundle;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.adapter2.MvHouseAdapter;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieHouseList extends BaseTitleActivity implements
		XListViewListener, ResultListener {

	JSONObject detail;
	private XListView listView;
	
	StyledAdapterWrapper adapter;

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onResult(String serviceName, ServiceResult result) {
		// Each successful result replaces the adapter instead of appending to it, and any other
		// code leaves the list unchanged.
		if (result.getCode() == 1) {
			JSONArray cinema = AppUtil.optJsonArray(result.getData(),
					"listCinema");
			adapter = new StyledAdapterWrapper(activity,
					new MvHouseAdapter(cinema, this.activity),
					new int[] { R.id.itemimg });
			listView.setAdapter(adapter);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.mv_houselist);
		this.initTitle("", false);

		String str = getIntent().getExtras().getString("data");
		detail = AppUtil.parseJsonObject(str);

		listView = (XListView) findViewById(R.id.list_view);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		JSONObject obj = new JSONObject();

		AppUtil.putSafely(obj, "filmId", AppUtil.optLong(detail, ""));
		// The date is taken when the request is built, so it is the current date.
		AppUtil.putSafely(obj, "date",
				AppUtil.formatDateWithPattern(new Date(), ""));
		// The city id in this request is fixed at 1.
		AppUtil.putSafely(obj, "cityId", 1);

		httpRequest.request(ServiceUrls.filmQueryCinemaUrl, obj, this, 1, true);

	}
}
