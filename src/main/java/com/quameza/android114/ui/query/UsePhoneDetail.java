/*
 * Shows one useful-phone entry passed in as the "data" JSON extra: its name, category, description
 * and phone numbers in a non-scrolling list. onCreate fills the views and hands the "phone" string
 * to showPhones. onClick handles the back text and the call button. It also handles the map
 * button, which opens MapMark with the entry's "address", and the right button, which dials 10010
 * while its text is empty.
 */
package com.quameza.android114.ui.query;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.PhoneListAdapter;
import com.quameza.android114.common.customview.NoneScrollListView;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

/**
 * 常用服务详情页面。
 */
public class UsePhoneDetail extends BaseTitleActivity implements View.OnClickListener {
	private TextView nameView;
	private TextView addressView;
	private NoneScrollListView phoneList;
	private TextView backView;
	private Button callButton;
	private JSONObject phoneInfo;
	private PhoneListAdapter phoneAdapter;
	private String title;
	private Button queryButton;

	/**
	 * Splits the phone string on commas and treats full-width commas (，) as commas too. For
	 * example, "123，456,789" gives three entries. A null or empty string leaves the list without
	 * an adapter.
	 */
	private void showPhones(String phoneStr) {
		String[] phones = null;
		if (phoneStr != null && !"".equals(phoneStr)) {
			phoneStr = phoneStr.replaceAll("，", ",");
			phones = phoneStr.split(",");
		}

		if (phones != null) {
			phoneAdapter = new PhoneListAdapter(activity, phones, title);
			phoneList.setAdapter(phoneAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backView) {
			this.finish();
		} else if (v == this.callButton) {
			// Only the first number is dialed, and only when it passes the mobile or landline
			// check. It is prefixed with ServiceUrls.beijingAreaCode before the confirm dialog.
			String phoneStr = AppUtil.optString(phoneInfo, "phone");
			if (phoneInfo != null) {
				if (!StringUtils.isEmpty(phoneStr)) {
					String[] phones = null;
					phones = phoneStr.split(",");
					if (phones != null) {
						if (phones.length > 0) {
							if (StringUtils.isMobileNumber(phones[0])
									|| StringUtils.isLandlineNumber(phones[0])) {
								UiUtil.callWithConfirm(activity,
										ServiceUrls.beijingAreaCode
												+ phones[0], "常用服务", "SERVICE");
							}else{
								this.showToast("暂无电话！");
							}
						}
					}
				}else{
					this.showToast("暂无电话！");
				}
			}
		}else if(v.getId() ==  R.id.map){
			if(phoneInfo!= null){
				String addr = AppUtil.optString(phoneInfo, "address");
				if (StringUtils.isEmpty(addr)) {
					showToast("暂无地址");
				} else {
					Intent intent = new Intent(this, MapMark.class);
					intent.putExtra("addr", addr);
					startActivity(intent);
				}
			}
		}else if (v.getId() == R.id.right_bt && StringUtils.isEmpty(queryButton.getText().toString())){
			UiUtil.callWithConfirm(activity, "10010", "常用服务", "SERVICE");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.number_detail);
		initTitleWithButtons("常用服务详情",false,"常用服务", "SERVICE");
		backView = (TextView) findViewById(R.id.path);
		nameView = (TextView) findViewById(R.id.name);
		phoneList = (NoneScrollListView) findViewById(R.id.list_view);
		phoneList.setHaveScrollbar(false);
		addressView = (TextView) findViewById(R.id.addr);
		queryButton = (Button) findViewById(R.id.right_bt);
		queryButton.setOnClickListener(this);
		// Zero width with weight 2.5 makes the button take its share of the row by weight.
		queryButton.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT, 2.5f));
		queryButton.setTextColor(this.getResources().getColor(R.color.reg_black));
		queryButton.setBackgroundColor(this.getResources().getColor(R.color.transparent));
		queryButton.setHint("中国联通统一客服：10010");
		callButton = (Button) findViewById(R.id.call);
		callButton.setOnClickListener(this);
		callButton.setVisibility(View.GONE);
		findViewById(R.id.map).setOnClickListener(this);
		backView.setText("分类查询");
		backView.setOnClickListener(this);
		// The intent extras must be present, because b is used without a null check.
		Bundle b = getIntent().getExtras();
		JSONObject data = AppUtil.parseJsonObjectOrEmpty(b.getString("data"));
		phoneInfo = data;
		title = "常用服务";
		// The "skey" added by UseFulPhoneItemClickListener becomes the button's text. Without it
		// the hint shows, and a tap dials 10010.
		queryButton.setText(AppUtil.optString(data, "skey"));
		TextView typeView = (TextView) findViewById(R.id.subtitle);
		typeView.setVisibility(View.VISIBLE);
		typeView.setText("类型：" + AppUtil.optString(data, "category"));
		nameView.setTextColor(this.getResources().getColor(R.color.gym_red));
		nameView.setText(AppUtil.optString(data, "name"));
		addressView.setText(AppUtil.optString(data, "description"));
		showPhones(AppUtil.optString(data, "phone"));
		ImageView imgView = (ImageView) this.findViewById(R.id.detail_img);
		imgView.setImageResource(R.drawable.use_phone);
	}
}
