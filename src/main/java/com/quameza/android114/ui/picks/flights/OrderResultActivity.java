/*
 * Shows the booking result screen: a fixed title and success message, plus a blue underlined
 * "返回机票查询" link whose taps go to OrderResultClickListener.
 */
package com.quameza.android114.ui.picks.flights;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.ui.R;

public class OrderResultActivity extends BaseActivity {
	private TextView backToQueryView;
	private TextView orderIdView;
	private TextView contentView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
    	setContentView(R.layout.flight_order_result);
        ((TextView) findViewById(R.id.title)).setText("预订结果");
        orderIdView=(TextView)findViewById(R.id.orderresultid);
        contentView=(TextView)findViewById(R.id.context);
        backToQueryView=(TextView)findViewById(R.id.backflightquery);
        // Html.fromHtml applies the blue color and underline, making the text look like a link
        // without a separate style.
        backToQueryView.setText(Html.fromHtml("<font  color='blue'><u>返回机票查询</u></font>"));
        orderIdView.setText("订单提交成功");
        backToQueryView.setOnClickListener(new OrderResultClickListener(this));
    }
}
