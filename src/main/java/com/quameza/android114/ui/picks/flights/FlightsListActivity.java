/*
 * Searches flights for one route and date and lists the results, with previous, next and
 * date-select buttons. The search object arrives as JSON in the "data" extra. onCreate moves its
 * "imgUrl" part into imageInfo, and bindHeader takes the city names out of it for the header.
 * requestFlights posts what remains to the ticket search URL. When onResult gets code 1, it passes
 * the reply to showFlights, which rebuilds the list and header. On each resume, a date stored
 * under the "check_in" preference starts a new search if it is not in the past and differs from
 * the date on screen.
 */
package com.quameza.android114.ui.picks.flights;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.adapter2.FlightsListAdapter;
import com.quameza.android114.common.customview.NoneScrollListView;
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
 * 机票列表
 */
public class FlightsListActivity extends BaseFlightsActivity {
    /**
     * Static, so these values are shared by every instance and outlive the activity. selectedDate
     * is the date last chosen; displayDate is the date whose results are on screen.
     */
    static String selectedDate = "";
    static String displayDate = "";
    static String endCityName = "";
    static String beginCityName = "";
    private JSONArray flightList;
    private TextView timeText;
    private TextView cityText;
    private TextView countText;
    private Button prevButton;
    private Button selectTimeButton;
    private Button nextButton;
    private NoneScrollListView flightListView;
    JSONObject searchParams;
    private JSONObject imageInfo;

    /**
     * Runs on a successful reply. It marks the selected date as the one now shown, then either
     * clears the list and shows a zero count, or wraps a new adapter so the flight image view is
     * styled.
     */
    private void showFlights(JSONObject result) {
        displayDate = selectedDate;
        flightList = AppUtil.optJsonArray(result, "flightList");
        // A missing or empty "flightList" clears the list and shows a toast instead of failing.
        if (flightList == null || flightList.length() == 0) {
            countText.setText("共 0");
            flightListView.setAdapter(null);
            showToast("没有航班记录！", 500);
        } else {
            FlightsListAdapter adapter =new FlightsListAdapter(this, flightList, imageInfo);
            StyledAdapterWrapper wrapper=new StyledAdapterWrapper(
                    this,
                    adapter,
                    new int[]{R.id.flightimg});
            flightListView.setAdapter(wrapper);
            countText.setText("共" + flightList.length());
        }
        showTime(displayDate);
        // The previous button follows the flightDate in searchParams, which requestFlights updated
        // before sending.
        updatePrevButton(AppUtil.optString(searchParams, "flightDate"));
    }

    private void showTime(String dateStr) {
        timeText.setText(dateStr);
    }

    /**
     * A null date resends the current search unchanged, as onCreate does for the first load. Any
     * other date first overwrites flightDate, so later searches build on the last requested date.
     */
    final void requestFlights(String date) {
        if (date != null) {
            try {
                searchParams.put("flightDate", date);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sendRequest(ServiceUrls.airTicketSearchUrl, searchParams, 1);
    }

    private void updatePrevButton(String dateStr) {
        // The button is hidden only when the string equals today's date in yyyy-MM-dd form; any
        // other value shows it.
        if (dateStr.equals(AppUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd"))) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        cityText = (TextView) findViewById(R.id.flightcity);
        timeText = (TextView) findViewById(R.id.flighttime);
        countText = (TextView) findViewById(R.id.flightcount);
        prevButton = (Button) findViewById(R.id.flighttop);
        // Each of the three buttons gets its own listener instance, all built with this activity.
        prevButton.setOnClickListener(new FlightsListClickListener(this));
        selectTimeButton = (Button) findViewById(R.id.flightselecttime);
        selectTimeButton.setOnClickListener(new FlightsListClickListener(this));
        nextButton = (Button) findViewById(R.id.flightnext);
        nextButton.setOnClickListener(new FlightsListClickListener(this));

        flightListView = (NoneScrollListView) findViewById(R.id.flight_list);
        flightListView.setHaveScrollbar(false);
        flightListView.setOnItemClickListener(
                new FlightItemClickListener(this));
        flightListView.setLayoutAnimation(
                AnimationUtil.createLayoutAnimation(
                AnimationUtils.loadAnimation(activity, R.anim.fade)));

        // Must run after the views are found, because it writes into timeText and cityText.
        bindHeader();
    }

    private void bindHeader() {
        // Both dates start as the search date, so onResume asks again only if the preference holds
        // a different date.
        displayDate = AppUtil.optString(searchParams, "flightDate");
        System.out.println(displayDate);
        selectedDate = displayDate;
        showTime(selectedDate);
        updatePrevButton(selectedDate);
        beginCityName = AppUtil.optString(searchParams, "bname");
        endCityName = AppUtil.optString(searchParams, "ename");
        cityText.setText(beginCityName + "-" + endCityName);
        // The city names are only used for the header, so they are removed before searchParams is
        // sent.
        searchParams.remove("bname");
        searchParams.remove("ename");
    }

    @Override
    public void onResult(String tag, ServiceResult result) {
        // Only code 1 counts as success; any other code leaves the list as it was.
        boolean success = (1 == result.getCode());
        if (success) {
            showFlights(result.getData());
        }
    }

    @Override
    protected void sendRequest(String url, JSONObject params, int requestType) {
        httpRequest.request(url, params, this, requestType,true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.flightslist);
        searchParams = AppUtil.parseJsonObject(getIntent().getExtras().getString("data"));
        // The image info is taken out and removed before the first search, so it goes to the list
        // adapter and is not sent with the request.
        imageInfo = AppUtil.optJsonObject(searchParams, "imgUrl");
        searchParams.remove("imgUrl");
        initViews();
        requestFlights(null);
    }

    @Override
    protected void onDestroy() {
        flightList = null;
        searchParams = null;
        imageInfo = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        flightListView.setFocusable(true);
        flightListView.requestFocusFromTouch();
        // The preference is read on every resume, and an empty value means no date has been
        // picked. For example, if one day is shown and the preference holds a later day, the later
        // day is searched; a past day only shows a toast.
        selectedDate = UiUtil.getDefaultPref(activity, "check_in");
        if (!selectedDate.equals("")) {
            if (AppUtil.isDateBeforeOffset(selectedDate, "yyyy-MM-dd", 0)) {
                showToast("不能选择今天之前的日期！", 500);
            } else {
                // Skips the request when the chosen date is already the one on screen.
                if (!selectedDate.equals(displayDate)) {
                    requestFlights(selectedDate);
                }
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        initTitleWithButtons("航班选择", false, "机票", "AIRTICKET");
    }
}
