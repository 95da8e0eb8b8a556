/*
 * Shows one gym entry that arrives as JSON in the intent extra "data". The phone list is filled at
 * once from that JSON, while the name, address, area, category, rating, distance and logo wait for
 * the server. onCreate sends the entry id and the current coordinates to the phone-detail service,
 * and onResult hands the returned "mcphone" object to showDetail.
 */
package com.quameza.android114.ui.gym;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.ImageLoader;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.PhoneListAdapter;
import com.quameza.android114.common.customview.NoneScrollListView;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class GymDeta extends BaseTitleActivity implements ResultListener {
	/**
	 * Entry parsed from the launching intent; its "id", "title" and "phone" fields drive the
	 * request, the title and the phone list.
	 */
	JSONObject detail;
	/**
	 * Server copy of the entry, set only when the detail request answers with code 1.
	 */
	JSONObject phoneInfo;
	private PhoneListAdapter phoneAdapter;
	private TextView nameText;
	private TextView typeText;
	private TextView addrText;
	private NoneScrollListView phoneList;
	private ImageView logoImage;
	private TextView areaText;
	private RatingBar ratingBar;
	private TextView distanceText;
	private Button mapButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.gym_detail);
		detail = AppUtil.parseJsonObject(getIntent().getExtras()
				.getString("data"));
		initTitleWithButtons(AppUtil.optString(detail, "title"), false,
				AppUtil.optString(detail, "title"), "SERVICE");
		nameText = (TextView) findViewById(R.id.name);
		addrText = (TextView) findViewById(R.id.addr);
		areaText = (TextView) findViewById(R.id.area);
		typeText = (TextView) findViewById(R.id.type);
		distanceText = (TextView) findViewById(R.id.distance);
		phoneList = (NoneScrollListView) findViewById(R.id.list_view);
		phoneList.setHaveScrollbar(false);
		logoImage = (ImageView) findViewById(R.id.img);
		ratingBar = (RatingBar) findViewById(R.id.rating);
		// The shared listener's latLngText is split on the comma, and its first part is sent as
		// mapy and its second as mapx; with no fix yet, both are sent as empty strings.
		String location = app.mapListener.latLngText;
		String[] coords = { "", "" };
		if (location != null) {
			coords = location.split(",");
		}
		JSONObject obj = new JSONObject();
		AppUtil.putSafely(obj, "phoneId", AppUtil.optLong(detail, "id"));
		AppUtil.putSafely(obj, "mapx", coords[1]);
		AppUtil.putSafely(obj, "mapy", coords[0]);
		httpRequest
				.request(ServiceUrls.mcPhoneDetailUrl, obj, this, 1, true);
		mapButton = (Button) findViewById(R.id.mapbt);
		mapButton.setOnClickListener(new MapButtonListener(this));
		// The phones come from the intent data, so they show before the detail request returns.
		showPhones(AppUtil.optString(detail, "phone"));
	}

	private void showDetail(JSONObject obj) {
		nameText.setText(AppUtil.optString(obj, "name"));
		addrText.setText(Html.fromHtml("<font color='#E13F66'>地址："
				+ "</font>" + AppUtil.optString(obj, "address")));
		// Only the label sits inside the font tag, so only the label is coloured; the area reads
		// "district/zone", e.g. districtName "A" and zoneName "B" give "A/B".
		areaText.setText(Html.fromHtml("<font color='#E13F66'>区域："+ "</font>" +
				AppUtil.optString(obj, "districtName")+"/"+AppUtil.optString(obj, "zoneName")));
		typeText.setText(AppUtil.optString(obj, "categoryName"));
		ratingBar.setRating(AppUtil.optInt(obj, "commentAverage"));
		distanceText.setText("距离："+AppUtil.optString(obj, "distance")+"km");
		// The tag holds the image host plus the logo path, and the ImageLoader call below is given
		// the window's root view and the R.id.img id.
		logoImage.setTag(AppConfig.imageHost
				+ AppUtil.optString(obj, "logo"));
		ImageLoader.getInstance(activity).loadImages(
				getWindow().getDecorView(), new int[] { R.id.img });
	}

	private void showPhones(String phones) {
		String[] numbers = null;
		// Null or empty input leaves numbers null, so no adapter is set and the list stays empty.
		if (phones != null && !"".equals(phones)) {
			// Full-width commas become ASCII ones, so "1，2,3" gives three numbers; String.split
			// drops trailing empty strings, so a trailing comma adds no blank row.
			String normalized = phones.replaceAll("，", ",");
			numbers = normalized.split(",");
		}
		if (numbers != null) {
			phoneAdapter = new PhoneListAdapter(activity, numbers,
					AppUtil.optString(detail, "title"));
			phoneList.setAdapter(phoneAdapter);
		}
	}

	@Override
	public void onResult(String url, ServiceResult result) {
		if (result.getCode() == 1) {
			phoneInfo = AppUtil
					.optJsonObject(result.getData(), "mcphone");
			showDetail(phoneInfo);
		}
	}
}
