/*
 * Shows one hotel's detail from the JSON in the intent's data extra: image, name, rank, address, a
 * star rating, and a room list in a NoneScrollListView inside a ScrollView. Tapping the info
 * layout goes through HotelInfoClickListener, and showPopup draws an HTML text popup under a given
 * view. onCreate sets the layout before loadViews, because loadViews finds every view by id.
 */
package com.quameza.android114.ui.picks.hotel;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quameza.android114.common.ImageLoader;
import com.quameza.android114.common.adapter2.HotelDetailAdapter;
import com.quameza.android114.common.customview.NoneScrollListView;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class DatailHotelActivity extends BaseHotelActivity {
	private ImageView imageView;
	private TextView nameView;
	private TextView rankView;
	NoneScrollListView listView;
	private RatingBar ratingBar;
	private TextView addressView;
	private LinearLayout infoLayout;
	public JSONObject hotelData;
	private ScrollView scrollView;

	private void loadViews() {
		// The data extra must be present; getExtras() and the parsed object are used without
		// checks.
		hotelData = AppUtil.parseJsonObject(getIntent().getExtras().getString(
				"data"));
		scrollView = (ScrollView) findViewById(R.id.scroll_datail);
		listView = (NoneScrollListView) findViewById(R.id.hotel_datail_list);
		// The list gets no scrollbar of its own, leaving scrolling to the enclosing ScrollView.
		listView.setHaveScrollbar(false);

		infoLayout = (LinearLayout) findViewById(R.id.hotelInfo);
		infoLayout.setOnClickListener(new HotelInfoClickListener(this));

		this.imageView = (ImageView) findViewById(R.id.img_detail);
		this.nameView = (TextView) findViewById(R.id.hname);
		this.rankView = (TextView) findViewById(R.id.recomment_level);
		this.addressView = (TextView) findViewById(R.id.addr);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar_recommemt);
		// HotelDetailAdapter gets the roomInfoList array plus the startDate and endDate strings.
		listView.setAdapter(new HotelDetailAdapter(this, AppUtil
				.optJsonArray(hotelData, "roomInfoList"), AppUtil
				.optString(hotelData, "startDate"), AppUtil.optString(
				hotelData, "endDate")));
		// The image value is stored as the view's tag, and ImageLoader is then given the root view
		// and the img_detail id.
		this.imageView.setTag(AppUtil.optString(hotelData, "image"));
		ImageLoader.getInstance(this).loadImages(this.imageView.getRootView(),
				new int[] { R.id.img_detail });
		this.nameView
				.setText(AppUtil.optString(hotelData, "hotel_chinese_name"));
		this.rankView.setText(AppUtil.optString(hotelData, "rank"));
		this.addressView.setText(AppUtil.optString(hotelData, "address"));
		// a lower recommend_rank shows more stars
		this.ratingBar.setProgress(6 - Integer.parseInt(AppUtil.optString(
				hotelData, "recommend_rank")));
	}

	/**
	 * Builds a vertical layout holding one TextView with info rendered as HTML; a color of 0 keeps
	 * the default text colour. The popup wraps its content, takes focus, has a transparent
	 * background and shows offset by -2 and -4 below view; it is returned so the caller can
	 * dismiss it.
	 */
	public PopupWindow showPopup(View view, String info, int color) {
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundResource(R.drawable.edit_bg);
		TextView contentView = new TextView(this);
		contentView.setText(Html.fromHtml(info));
		contentView.setPadding(10, 5, 10, 5);
		if (color != 0)
			contentView.setTextColor(color);
		contentLayout.addView(contentView);
		PopupWindow popup = new PopupWindow(contentLayout,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popup.setAnimationStyle(R.style.AnimationFade);
		popup.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.showAsDropDown(view, -2, -4);
		return popup;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotedatail);
		loadViews();
	}

	@Override
	protected void onResume() {
		// Each resume scrolls back to the top.
		scrollView.scrollTo(0, 0);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitleWithButtons("酒店信息", false, "酒店", "HOTEL");
	}
}
