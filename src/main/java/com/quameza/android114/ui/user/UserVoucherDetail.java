/*
 * Voucher detail screen. onCreate reads the "data" JSON extra and sends its id to the detail
 * endpoint with a progress indicator. onResult then fills six text views from the reply's "obj"
 * object. A reply with any code other than 1 leaves the views as the layout defines them.
 */
package com.quameza.android114.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class UserVoucherDetail extends BaseTitleActivity implements ResultListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.user_voucher_detail);
		initTitle("优惠券详情", false);
		// getExtras is used without a null check, so this screen needs an intent that carries
		// extras.
		JSONObject intentData=AppUtil.parseJsonObject(getIntent().getExtras().getString("data"));
		
		httpRequest.request(
    			ServiceUrls.vouchersDetailPath,
    			AppUtil.putSafely(new JSONObject(), "id", AppUtil.optLong(intentData, "id")), 
    			this, 
    			1, 
    			true);
	}

	@Override
	public void onResult(String requestUrl, ServiceResult serviceResult) {
		if(serviceResult.getCode()!=1)
			return;
		JSONObject data=AppUtil.optJsonObject(serviceResult.getData(), "obj");
		
		// Indices 0 to 5 below follow the order of the ids passed here: name, value, status,
		// minimum amount, expiry time and tip.
		View[] views=findViews(R.id.name,R.id.parValue,R.id.status,R.id.limitAmount,R.id.expiredDate,R.id.explan);
		((TextView)views[0]).setText(AppUtil.optString(data,"name"));
		((TextView)views[1]).setText("面值："+AppUtil.optString(data,"parValue"));
		((TextView)views[2]).setText("状态："+AppUtil.optString(data,"statusCN"));
		((TextView)views[3]).setText("最低使用限额："+AppUtil.optString(data,"limitAmount"));
		((TextView)views[4]).setText("过期时间："+AppUtil.optString(data,"expiredTime"));
		((TextView)views[5]).setText(AppUtil.optString(data,"tip"));
	}
}
