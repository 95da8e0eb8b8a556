/*
 * Shows the booking home screen, with three tappable rows: two open RegisteredMain (the second
 * with a "keyword" extra), and one places a phone call. onCreate sends a single requestAll batch
 * asking for the data versions of "phoneRegister" and "hospitalCount". onResult tells the two
 * responses apart by the "code" echoed in the response data, then stores the phone number or
 * rewrites the hospital-count text. If no phone response has arrived, the call row reads the
 * number from StaticDataDao instead.
 */
package com.quameza.android114.ui.picks.registered;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.database.StaticDataDao;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约挂号 首页
 * 
 */
public class RegisteredHome extends BaseRegisterActivity implements View.OnClickListener{

	private TextView addressView;
	private LinearLayout aroundLayout;
	private LinearLayout listLayout;
	private LinearLayout callLayout;
	private TextView noticeText;
	/**
	 * Empty until the phone response arrives or the call row fills it from local static data.
	 * After that, the value is kept for later taps.
	 */
	private String phoneNumber="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState,this);
		setContentView(R.layout.registered_home);
		initViews();
		// Both requests go to the same getDataVersionPath, so the path cannot tell their results
		// apart, and onResult checks the returned code instead.
		httpRequest.requestAll(new JSONObject[]{buildCodeRequest("phoneRegister"),buildCodeRequest("hospitalCount")}, this,
				new String[] { ServiceUrls.getDataVersionPath,
						ServiceUrls.getDataVersionPath }, 0,false);
		
	}
	
	private JSONObject buildCodeRequest(String code) {
		JSONObject request = new JSONObject();
		AppUtil.putSafely(request, "code", code);
		AppUtil.putSafely(request, "", true);
		return request;
	}

	@Override
	protected void onStart() {
		// set the page title
		setupTitleBar("", false);
		// The address is read from the "localAddr" preferences on every start, so a changed
		// address shows when the user returns. It is empty when no address was saved.
		addressView.setText(getPrefs("localAddr").getString("addr", ""));
		super.onStart();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		noticeText = (TextView) findViewById(R.id.static_str);
		addressView = (TextView) findViewById(R.id.addr);
		aroundLayout = (LinearLayout) findViewById(R.id.around_reg);
		listLayout = (LinearLayout) findViewById(R.id.list_reg);
		callLayout = (LinearLayout) findViewById(R.id.call_reg);
		TextView cuilView = (TextView)findViewById(R.id.cuil);
		// This fixed count text is shown until the hospitalCount response replaces it.
		cuilView.setText(Html.fromHtml("目前支持三级<font color='#ee0909'>66</font>家、二级78家"));
		aroundLayout.setOnClickListener(this);
		listLayout.setOnClickListener(this);
		callLayout.setOnClickListener(this);
		noticeText
				.setText(Html
						.fromHtml("<font color='#f0831e'>*</font><font color='#9d9b9b'>暂不提供当日就诊预约挂号服务</font><br><font color='#f0831e'>*</font><font color='#9d9b9b'>非特殊情况可预约90天以内的就诊号源</font><br><font color='#f0831e'" +
								">*</font><font color='#9d9b9b'>按医院、科室、职称、专业采用不点名预约</font>" +
								"<br><font color='#f0831e'>*</font><font color='#9d9b9b'>每天可预约次日就诊服务时间截止15:00</font>" +
								"<br>"));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.around_reg:
			openActivity("RegisteredMain", RegisteredMain.class);
			break;
		case R.id.list_reg:
			try {
				openActivity("RegisteredMain", RegisteredMain.class,
						new JSONObject().put("keyword", ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.call_reg:
			if(StringUtils.isEmpty(phoneNumber)){
				StaticDataDao dataDao = StaticDataDao.getInstance(activity);
				// The fallback takes element 1 of the array returned by getTypeAndVersion for
				// "phoneRegister".
				String phone[] = dataDao.getTypeAndVersion("phoneRegister");
				phoneNumber = phone[1];
				if(StringUtils.isEmpty(phoneNumber)){
					phoneNumber = "";
				}
			}
			UiUtil.callWithConfirm(activity, phoneNumber,"","HOME");
			break;
		}
		
	}
	
	@Override
	protected void onDestroy(){
		// Clears the application's shared data before the activity is destroyed.
		app.getSharedData().clear();
		super.onDestroy();
	}

	@Override
	public void onResult(String service, ServiceResult result) {
		// Responses are filtered only for null results and an empty "version" field. The value
		// itself arrives in "version".
		if(null!=result){
			String phone = AppUtil.optString(result.getData(), "version");
			if(!phone.equals("")){
				String code = AppUtil.optString(result.getData(),"code");
				if("phoneRegister".equals(code)) {
					this.phoneNumber = phone;
				} else if("hospitalCount".equals(code)){
					// The version string is split on commas and its first two parts are used; for
					// example, "12,34" yields 12 for the first figure and 34 for the second.
					String count[] = phone.split(",");
					TextView cuilView = (TextView)findViewById(R.id.cuil);
					cuilView.setText(Html.fromHtml("目前支持三级<font color='#ee0909'>"+count[0]+"" +
							count[1]+""));
				}
			}
		}
	}

}
