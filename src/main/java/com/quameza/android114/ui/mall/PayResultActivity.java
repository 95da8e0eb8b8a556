/*
 * Confirms a completed payment. onCreate reads "orderid" from the intent's "data" JSON and shows
 * it, with a "return to mall home" label, as blue underlined text. Both views get a
 * ResultClickListener. backToCategory closes this screen and opens MallCatNav.
 */
package com.quameza.android114.ui.mall;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.AppActivity;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class PayResultActivity extends AppActivity {
	private TextView resultView, orderIdView, backHomeView;

	@Override
	protected void onCreate(Bundle icicle) {
		super.initActivity(icicle, this);
		setContentView(R.layout.payresult);
		JSONObject intentData = AppUtil.parseJsonObject(getIntent()
				.getExtras().getString("data"));
		resultView = (TextView) findViewById(R.id.payresultid);
		orderIdView = (TextView) findViewById(R.id.orderid);
		backHomeView = (TextView) findViewById(R.id.backhome);
		// Fixed success text; the intent data is not consulted for the outcome.
		resultView.setText("支付成功");
		orderIdView.setText(Html.fromHtml("<font color='blue'><u>"
				+ AppUtil.optLong(intentData, "orderid")
				+ "</u></font>"));
		backHomeView.setText(Html
				.fromHtml("<font color='blue'><u>返回商城首页</u></font>"));
		orderIdView.setOnClickListener(new ResultClickListener(this));
		backHomeView.setOnClickListener(new ResultClickListener(this));

	}

	void backToCategory() {
		finish();
		// finish comes first, so this result screen is not kept in the back stack once MallCatNav
		// opens.
		openActivity("MallCatNav", MallCatNav.class);
	}
}
