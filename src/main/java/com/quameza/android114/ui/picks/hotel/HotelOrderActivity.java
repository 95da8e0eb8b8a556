/*
 * Collects guest, contact and arrival details for booking one hotel room type. onCreate copies the
 * hotel and room identifiers from the JSON in the intent extra "data" into orderParams. initViews
 * then binds the form, fills defaults from the stored user profile, and wires the order button,
 * the extra-request field and the arrival-time field to HotelOrderClickListener instances.
 * onResume picks up extra-request data that another screen leaves in the application's shared map.
 * showTimePopup builds a date/hour/minute wheel picker for the arrival time, and onResult opens
 * the result screen when the server reports code 1.
 */
package com.quameza.android114.ui.picks.hotel;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.commonsware.wheel.WheelView;
import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.model.UserProfile;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the ResultListener for its own requests, so server replies come back to onResult.
 */
public class HotelOrderActivity extends BaseHotelActivity implements
		ResultListener {

	private Button orderButton;
	private TextView otherRequestView;
	EditText contactsNameInput;
	EditText contactsPhoneInput;
	EditText liveNameInput;
	TextView liveDateView;
	TextView leaveDateView;
	TextView preArriveTimeView;
	Spinner roomKeepTimeSpinner;
	EditText roomCountInput;
	/**
	 * Extra-request fields received in onResume; it starts as an empty object so it is never null
	 * before then.
	 */
	JSONObject otherData = new JSONObject();
	/**
	 * Request body built in onCreate from the hotel and room identifiers in the intent data.
	 */
	JSONObject orderParams = new JSONObject();
	/**
	 * Parsed intent extra "data"; it also supplies the default check-in and check-out dates and
	 * the first choice of the date wheel.
	 */
	JSONObject orderInfo;
	WheelView startDateWheel;
	WheelView minuteWheel;
	StringWheelAdapter startDateAdapter;
	StringWheelAdapter minuteAdapter;
	StringWheelAdapter hourAdapter;
	PopupWindow timePopup;
	/**
	 * Sixteen hour choices, 08 through 23, for the arrival-time hour wheel.
	 */
	String hourValues[] = { "08", "09", "10", "11", "12", "13", "14", "15",
			"16", "17", "18", "19", "20", "21", "22", "23" };
	String dayValues[] = { "01" };
	/**
	 * The minute wheel offers only the full hour and the half hour.
	 */
	String minuteValues[] = { "00", "30" };
	String fixedMinuteValues[] = { "00" };
	String liveDateText;
	String leaveDateText;
	String hotelNameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);

		// Inflates with the parent activity's context instead of this activity's, and with no root
		// view.
		final View layout = LayoutInflater.from(this.getParent()).inflate(
				R.layout.hotel_order, null);
		setContentView(layout);

		orderInfo = AppUtil.parseJsonObject(getIntent().getExtras().getString(
				"data"));
		// Each getString throws when its key is absent, so the first missing key ends the copying
		// and the keys after it stay unset in orderParams.
		try {
			orderParams.put("recommend_rank",
					orderInfo.getString("recommend_rank"));
			orderParams.put("hotel_id", orderInfo.getString("hotel_id"));
			orderParams.put("group_hotel_id",
					orderInfo.getString("group_hotel_id"));
			orderParams.put("hotel_chinese_name",
					orderInfo.getString("hotel_chinese_name"));
			orderParams.put("room_type_id", orderInfo.getString("room_type_id"));
			orderParams.put("room_type_name",
					orderInfo.getString("room_type_name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs after orderInfo is parsed, because initViews reads its startDate and endDate.
		initViews();
	}

	@Override
	protected void onResume() {
		// Map shared across screens through the application object; another screen leaves the
		// chosen extra requests under "otherData".
		HashMap args = app.getSharedData();
		if (args.containsKey("otherData")) {
			otherData = (JSONObject) args.get("otherData");
			// Removing the entry makes it apply only once, so later resumes keep the current
			// otherData until a new one is left.
			args.remove("otherData");

			String otherRequest = AppUtil.optString(otherData, "showText");
			otherRequestView.setText(otherRequest);
			// showText is used only for the label here; after it is removed, otherData holds just
			// the remaining keys.
			otherData.remove("showText");
		}

		super.onResume();
	}

	private void initViews() {
		contactsNameInput = (EditText) findViewById(R.id.contactsName);
		contactsPhoneInput = (EditText) findViewById(R.id.contactsPhone);
		liveNameInput = (EditText) findViewById(R.id.liveName);
		liveDateView = (TextView) findViewById(R.id.liveDate);
		leaveDateView = (TextView) findViewById(R.id.leaveDate);
		otherRequestView = (TextView) findViewById(R.id.otherRequest);
		preArriveTimeView = (TextView) findViewById(R.id.preArriveTime);
		roomKeepTimeSpinner = (Spinner) findViewById(R.id.roomKeepTime);
		roomCountInput = (EditText) findViewById(R.id.roomCount);
		orderButton = (Button) findViewById(R.id.order);

		// Each clickable view gets its own HotelOrderClickListener bound to this activity.
		orderButton.setOnClickListener(new HotelOrderClickListener(this));
		otherRequestView.setOnClickListener(new HotelOrderClickListener(this));
		preArriveTimeView.setOnClickListener(new HotelOrderClickListener(this));

		// Room hold choices of one, two and three hours, shown by the spinner in that order.
		String[] durations = new String[3];
		durations[0] = "1小时";
		durations[1] = "2小时";
		durations[2] = "3小时";

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, durations);
		roomKeepTimeSpinner.setAdapter(adapter);

		// 填充默认值
		UserProfile user = AppRepository.getInstance(this).getUser(getUsername());
		// Both the contact name and the guest name default to the profile's real name, and a null
		// profile value is replaced by an empty string.
		contactsNameInput.setText(user.getRealName() == null ? "" : user
				.getRealName());
		contactsPhoneInput.setText(user.getMobilePhone() == null ? "" : user
				.getMobilePhone());

		liveNameInput.setText(user.getRealName() == null ? "" : user
				.getRealName());
		// Check-in and check-out dates come straight from the intent data.
		liveDateView.setText(AppUtil.optString(orderInfo, "startDate"));
		leaveDateView.setText(AppUtil.optString(orderInfo, "endDate"));
	}

	@Override
	protected void onStart() {
		super.onStart();

		initTitleWithButtons("酒店下单", false, "酒店", "HOTEL");
	}

	/**
	 * Builds and shows the arrival-time picker on each call, replacing the wheel and adapter
	 * fields with new ones. The panel stacks a right-aligned confirm/cancel row above three wheels
	 * for date, hour and minute. The date wheel offers the check-in day and the day after it, the
	 * hour wheel 08 to 23, and the minute wheel 00 or 30. Both buttons share one
	 * HotelOrderPickerListener, which is also handed the hour wheel because that wheel is held
	 * only in a local variable.
	 */
	public PopupWindow showTimePopup() {
		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		LinearLayout timeview = new LinearLayout(this);
		LinearLayout buttonview = new LinearLayout(this);
		buttonview.setGravity(Gravity.RIGHT);

		Button okbtn = new Button(this);
		okbtn.setText("确 定");
		okbtn.setBackgroundResource(R.drawable.button_bg);
		okbtn.setPadding(25, 5, 25, 5);
		okbtn.setTextColor(getResources().getColor(R.color.white));

		Button nobtn = new Button(this);
		nobtn.setText("取 消");
		nobtn.setBackgroundResource(R.drawable.button_bg);
		nobtn.setPadding(25, 5, 25, 5);
		nobtn.setTextColor(getResources().getColor(R.color.white));

		startDateWheel = new WheelView(this);
		minuteWheel = new WheelView(this);
		WheelView hourWheel = new WheelView(this);
		// The date wheel gets a wider base width (200) than the time wheels (130), and a weight of
		// 1 on each lets them share the row.
		LinearLayout.LayoutParams paramdate = new LinearLayout.LayoutParams(
				200, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		LinearLayout.LayoutParams paramtime = new LinearLayout.LayoutParams(
				130, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		startDateWheel.setLayoutParams(paramdate);
		// The date wheel's change listener receives the hour wheel, which is not kept in a field.
		startDateWheel.addChangingListener(new HotelOrderWheelListener(this, hourWheel));

		minuteWheel.setLayoutParams(paramtime);
		hourWheel.setLayoutParams(paramtime);

		startDateAdapter = new StringWheelAdapter(this,
				buildDateValues(AppUtil.optString(orderInfo, "startDate")));
		startDateWheel.setViewAdapter(startDateAdapter);

		minuteAdapter = new StringWheelAdapter(this, minuteValues);
		minuteWheel.setViewAdapter(minuteAdapter);

		hourAdapter = new StringWheelAdapter(this, hourValues);
		hourWheel.setViewAdapter(hourAdapter);

		buttonview.addView(okbtn);
		buttonview.addView(nobtn);

		timeview.addView(startDateWheel);
		timeview.addView(hourWheel);
		timeview.addView(minuteWheel);

		panel.addView(buttonview);
		panel.addView(timeview);

		timePopup = new PopupWindow(panel, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		timePopup.setAnimationStyle(R.style.AnimationFade);
		timePopup.setBackgroundDrawable(new ColorDrawable(
				getResources().getColor(android.R.color.transparent)));

		// 设置好参数之后再show

		timePopup.setFocusable(true);
		timePopup.setTouchable(true); // 设置popupwindow可点击
		// Shown centered horizontally at the bottom of the window, raised 100 pixels.
		timePopup.showAtLocation(getWindow().getDecorView(),
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 100);

		// Created after showAtLocation, by which point timePopup already holds this popup.
		HotelOrderPickerListener listener = new HotelOrderPickerListener(this,
				okbtn, hourWheel, nobtn);

		okbtn.setOnClickListener(listener);
		nobtn.setOnClickListener(listener);

		return timePopup;

	}

	/**
	 * Returns the two date-wheel choices: the given date and that date moved by one day, both in
	 * yyyy-MM-dd form.
	 */
	private String[] buildDateValues(String date) {
		String nextDate = AppUtil.shiftDate(1, true, date, "yyyy-MM-dd");
		String[] values = { date, nextDate };

		return values;
	}

	@Override
	public void onResult(String url, ServiceResult result) {
		// Only code 1 is handled; any other result leaves the form open and shows nothing here.
		if (result.getCode() == 1) {
			showToast(result.getMessage(), 800);
			// finish() only schedules this screen to close, so the next line still opens the
			// result screen and passes the response data on.
			finish();

			openActivity("HotelResultActivity", HotelResultActivity.class,
					result.getData());
		}

	}
}
