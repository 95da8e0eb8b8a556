/*
 * Shows a hotel's detailed introduction: the JSON from the intent's data extra is sent to
 * ServiceUrls.hotelDetailUrl, and onResult fills labelled rows and the introduction text from the
 * response. Rows are built in code, one horizontal LinearLayout per title and value pair.
 */
package com.quameza.android114.ui.picks.hotel;

import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class HotelInfoActivity extends BaseHotelActivity implements
		ResultListener {
	private LinearLayout infoLayout;
	private TextView introView;
	private JSONObject hotelInfo;

	private void loadViews() {
		hotelInfo = AppUtil.parseJsonObject(getIntent().getExtras().getString(
				"data"));
		infoLayout = (LinearLayout) findViewById(R.id.htl_info);
		introView = (TextView) findViewById(R.id.introduction);
		loadHotelInfo(hotelInfo);
	}

	private void showHotelInfo(JSONObject responseObj) {
		// titles and vals are parallel arrays of six; addInfoRows indexes vals by the title index,
		// so both must keep the same length and order.
		String[] titles = { "酒店名称：", "\t标志物：", "\t行政区：", "所在商圈：", "周边景点：",
				"\t无烟层：" };
		String[] vals = {
				AppUtil.optString(responseObj, "hotel_chinese_name"),
				AppUtil.optString(responseObj, "marker"),
				AppUtil.optString(responseObj, "district_name"),
				AppUtil.optString(responseObj, "circle_name"),
				AppUtil.optString(responseObj, "nearby_attraction"),
				AppUtil.optString(responseObj, "nosmokking_floor") };
		addInfoRows(titles, vals);
		// The nbsp entities give the introduction a leading indent once Html.fromHtml renders it.
		introView.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
				+ AppUtil.optString(responseObj, "hotel_introduction")));
	}

	private void addInfoRows(String[] titleStrings, String[] valStrings) {
		for (int i = 0; i < titleStrings.length; i++) {
			LinearLayout layout = new LinearLayout(this);
			TextView titleText = new TextView(this);
			titleText.setText(titleStrings[i]);
			TextView valText = new TextView(this);
			valText.setText(valStrings[i]);
			valText.setTextColor(getResources().getColor(R.color.black));
			layout.addView(titleText);
			layout.addView(valText);
			infoLayout.addView(layout);
		}
	}

	private void loadHotelInfo(JSONObject object) {
		// This activity is passed as the listener, so the response arrives in onResult.
		httpRequest.request(ServiceUrls.hotelDetailUrl, object, this, 1, true);
	}

	@Override
	public void onResult(String unionKey, ServiceResult result) {
		if (result.getData() != null) {
			// Old rows and text are cleared first, so a repeated result replaces the content
			// instead of appending to it; a result with null data leaves the screen unchanged.
			if (infoLayout.getChildCount() > 0) {
				infoLayout.removeAllViews();
				introView.setText("");
			}
			showHotelInfo(result.getData());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hoteinfol);
		loadViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitleWithButtons("酒店详细介绍", false, "酒店", "HOTEL");
	}
}
