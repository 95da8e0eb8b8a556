/*
 * Shows the outcome of a hotel booking from the JSON in the intent's "data". It displays the
 * booking code and, when the key is present, the room amount, plus two link-styled text views
 * handled by HotelResultClickListener. onCreate must set the layout before showResult looks up the
 * views.
 */
package com.quameza.android114.ui.picks.hotel;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class HotelResultActivity extends BaseHotelActivity {
	private TextView orderIdView;
	private TextView blessingView;
	private TextView orderNumView;
	private TextView orderStatusView;
	private TextView moneyView;
	private TextView backToHotelView;
	private TextView lookStatusView;
	private TextView titleView8;
	String bookingCd;

	private void showResult() {
		JSONObject order = AppUtil.parseJsonObject(getIntent().getExtras()
				.getString("data"));
		bookingCd = AppUtil.optString(order, "bookingCd");

		orderIdView = (TextView) findViewById(R.id.orderresultid);
		blessingView = (TextView) findViewById(R.id.blessing);
		orderNumView = (TextView) findViewById(R.id.order_num);
		orderStatusView = (TextView) findViewById(R.id.orderStatus);
		moneyView = (TextView) findViewById(R.id.oderMoney);
		backToHotelView = (TextView) findViewById(R.id.backhotelMain);
		lookStatusView = (TextView) findViewById(R.id.lookoderStatus);

		// Html.fromHtml renders the text blue and underlined so that it looks like a link.
		backToHotelView.setText(Html
				.fromHtml("<font color='blue'><u>返回酒店预订</u></font>"));
		lookStatusView.setText(Html
				.fromHtml("<font color='blue'><u>查看最新状态</u></font>"));

		backToHotelView.setOnClickListener(new HotelResultClickListener(this));
		lookStatusView.setOnClickListener(new HotelResultClickListener(this));

		orderNumView.setText(bookingCd);

		// The amount line changes only when roomAmout is present; an empty value or the literal
		// text null shows just the currency sign.
		if (order.has("roomAmout")) {
			String roomAmount = AppUtil.optString(order, "roomAmout");
			
			if (StringUtils.isEmpty(roomAmount) || roomAmount.equals("null")) {
				roomAmount = "";
			}
			
			moneyView.setText("￥" + roomAmount);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.hotel_order_result);

		showResult();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The title is set directly on the layout's title view, which exists because onCreate has
		// already set the content view.
		titleView8 = (TextView) findViewById(R.id.title);
		titleView8.setText("预订结果");
	}
}
