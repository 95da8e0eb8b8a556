/*
 * Lists doctor appointment slots for one hospital department on a chosen date. onCreate fills
 * dateView, stores a date in the static selectedDate and in the check-in preference, parses the
 * "data" extra, and loads slots for the date shown in dateView. Tapping the date opens DateWidget.
 * On resume, a non-empty "check_in" preference value that differs from selectedDate becomes the
 * new date and triggers a reload, unless isDateBeforeOffset rejects it. Each result either fills
 * the list through RegisteredDetailAdapter or shows the no-doctor layout.
 */
package com.quameza.android114.ui.picks.registered;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonsware.date.DateWidget;
import com.quameza.android114.common.adapter2.RegisteredDetailAdapter;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.customview.NoneScrolleListView;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约挂号 医生列表
 * 
 */
public class RegisteredDetailActivity extends BaseRegisterActivity implements View.OnClickListener{
	
	private TextView dateView;
	NoneScrolleListView detailList;
	private TextView noticeView;
	/**
	 * The field is static, so all instances in the process share it, and each onCreate overwrites
	 * it with the date derived from today.
	 */
	private static String selectedDate;
	private JSONArray appointList;
	private JSONObject hospitalInfo;
	private LinearLayout noDoctorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState,this);
		setContentView(R.layout.registereddatail);
		initViews();
		selectedDate = AppUtil.shiftDate(1, true, AppUtil.formatDateWithPattern(new Date(),"yyyy-MM-dd"),"yyyy-MM-dd");
		// Saving the date as the check-in preference gives onResume a value to compare with.
		// onResume only reacts when the preference holds a different, non-empty date.
		UiUtil.saveCheckInDate(activity, selectedDate);
		hospitalInfo = AppUtil.parseJsonObject(getIntent().getExtras().getString("data"));
		
		// loadAppointments reads the date from dateView, so initViews must run before this call.
		loadAppointments();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initViews() {
		detailList = (NoneScrolleListView) findViewById(R.id.regDetail);
		detailList.setHaveScrollbar(false);
		Animation myanima = AnimationUtils.loadAnimation(activity, R.anim.fade);
		detailList.setLayoutAnimation(AnimationUtil.createLayoutAnimation(myanima));
		dateView = (TextView) findViewById(R.id.selectime);
		dateView.setText(AppUtil.formatDateWithPattern(AppUtil.getDateOffsetFromToday(1),"yyyy-MM-dd"));
		dateView.setOnClickListener(this);
		noticeView = (TextView) findViewById(R.id.not_doctor);
		detailList.setOnGroupExpandListener(new GroupExpandListener(this));
		noticeView
				.setText(AppUtil.reformatDate(dateView.getText().toString(), "yyyy-MM-dd", "")+"114号源已经全部挂完，请去医院挂号");
		noDoctorLayout = (LinearLayout) findViewById(R.id.none_doctor);
	}

	/**
	 * 获得当前选择的日期
	 */
	public String getSelectedDate(){
		return dateView.getText().toString();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// set the page title
		setupTitleBar("", false);
		detailList.requestFocus();
		detailList.requestFocusFromTouch();
		String date = UiUtil.getDefaultPref(activity, "check_in");
		if (!selectedDate.equals(date) && !date.equals("")) {
			// A rejected date shows a toast and keeps the current date and list. An accepted one
			// updates selectedDate and dateView before reloading, because the request reads
			// dateView.
			if (AppUtil.isDateBeforeOffset(date, "yyyy-MM-dd", 1)) {
				showToast("只能选择今天以后的日期！", 500);
			} else {
				selectedDate = date;
				dateView.setText(selectedDate);
				loadAppointments();
			}
		}
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Two path segments are added on each start: the hospital name, then the department name.
		appendPath(">"+AppUtil.optString(hospitalInfo, "hospitalName"));
		appendPath(">"+AppUtil.optString(hospitalInfo, "name"));
		
	}

	/**
	 * 获取 主治医生列表
	 */
	private void loadAppointments() {
		JSONObject params = new JSONObject();
		try {
			params.put("hospid", AppUtil.optLong(hospitalInfo, "")
					+ "");
			params.put("departName", AppUtil.optString(hospitalInfo,
					"name"));
			params.put("appointDate", dateView
					.getText().toString());
			params.put("pageSize", 100);
			params.put("pageIndex", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postRequest(ServiceUrls.bespokeAppointInfoUrl, params);
	}

	@Override
	public void onResult(String service, ServiceResult result) {
		boolean success = result.getCode() == 1;
		if (success) {
			if (service.equals(ServiceUrls.bespokeAppointInfoUrl)) {
				appointList = AppUtil.optJsonArray(result.getData(),
						"appointInfoList");
				// A null or empty list shows the no-doctor layout and rewrites the notice, while
				// any adapter set earlier stays on detailList.
				if (appointList==null||appointList.length()<=0) {
					noDoctorLayout.setVisibility(View.VISIBLE);
					noticeView.setText(""+dateView.getText().toString()+"号源已经全部约满，请尝试其他医院");
				} else {
					RegisteredDetailAdapter detailAdapter = new RegisteredDetailAdapter(
							activity, appointList,hospitalInfo);
					detailList.setAdapter(detailAdapter);
					noDoctorLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	private void postRequest(String service, JSONObject params) {
		// Uses request id 1 with the flag set to true, the same pairing that the department screen
		// uses for its first page.
		httpRequest.request(service, params, this, 1, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectime:
			// Passes selectedDate and the hospital's registDays, among the values packed by
			// UiUtil.toJsonArray, to DateWidget.
			openActivity("DateWidget", DateWidget.class,UiUtil.toJsonArray(0,selectedDate,1,AppUtil.optInt(hospitalInfo, "registDays"),"reg"));
			break;
		}
	}

}
