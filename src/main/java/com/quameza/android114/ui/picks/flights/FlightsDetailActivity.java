/*
 * Displays one flight's details from the JSON object in the "data" extra. onCreate parses that
 * object, then initViews finds the views and calls bindData. bindData fills the text fields,
 * splits the date into year, month and day for the header, and gives the "carbins" array to the
 * cabin list adapter. onStart titles the screen with the airline company name, and onResume
 * scrolls back to the top.
 */
package com.quameza.android114.ui.picks.flights;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quameza.android114.common.adapter2.FlightsDetailAdapter;
import com.quameza.android114.common.customview.NoneScrollListView;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 航班详情
 */
public class FlightsDetailActivity extends BaseFlightsActivity implements
        ResultListener {
    private TextView flightNameView;
    private TextView flightTypeView;
    private TextView oilWayView;
    private TextView takeoffTimeView;
    private TextView flightDateView;
    private TextView startAirportView;
    private TextView endAirportView;
    private TextView stopCitiesView;
    private NoneScrollListView cabinListView;
    private ScrollView detailScrollView;
    private ProgressBar progressBar;
    /**
     * Set once in onCreate from the intent and only read afterwards; getFlightData exposes it.
     */
    private JSONObject flightData = null;

    /**
     * Parses a yyyy-MM-dd string and returns {year, month, day}. Calendar counts months from zero,
     * so one is added: a month value of 0 becomes 1.
     */
    private int[] splitDate(String value) {
        Date d = AppUtil.parseDateWithPattern(value, "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return new int[]{calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }

    private void initViews() {
        flightNameView = (TextView) findViewById(R.id.flightName);
        flightTypeView = (TextView) findViewById(R.id.flightType);
        oilWayView = (TextView) findViewById(R.id.flightOil_way);
        takeoffTimeView = (TextView) findViewById(R.id.flightTime);
        flightDateView = (TextView) findViewById(R.id.flightDate);
        startAirportView = (TextView) findViewById(R.id.flightStar);
        endAirportView = (TextView) findViewById(R.id.flightEnd);
        cabinListView = (NoneScrollListView) findViewById(R.id.flightdList);
        // The cabin list sits inside detailScrollView, which does the scrolling, so the list's own
        // scrollbar is turned off.
        cabinListView.setHaveScrollbar(false);
        detailScrollView = (ScrollView) findViewById(R.id.fliDatils);
        // Runs last because it writes into every view found above.
        bindData();
    }

    private void bindData() {
        AppUtil.optString(flightData, "isstops");
        String airCompany = AppUtil.optString(flightData, "airline");
        // This "date" field feeds splitDate, so it has to be in yyyy-MM-dd form.
        String takeoffTime = AppUtil.optString(flightData, "date");
        flightNameView.setText(airCompany);
        flightTypeView.setText(AppUtil.optString(flightData, "airplaneType"));
        // Joins airport fee and fuel fee into one string; for example, fees of 50 and 110 give
        // "￥50+110".
        oilWayView.setText("￥" + AppUtil.optString(flightData, "airportFee")
                + "+" + AppUtil.optString(flightData, "fuelFee"));
        startAirportView.setText(AppUtil.optString(flightData, "takeoffTime")
                + " "
                + AppUtil.optString(flightData, "takeoffAirportName"));
        endAirportView.setText(AppUtil.optString(flightData, "arriveTime")
                + " "
                + AppUtil.optString(flightData, "arriveAirportName"));
        int[] times = splitDate(takeoffTime);
        // times holds year, month and day at indexes 0, 1 and 2. One view shows the month followed
        // by the year, and the other shows the day in bold through Html.fromHtml.
        takeoffTimeView.setText(times[1] + "月" + "  " + times[0] + "年");
        flightDateView.setText(Html.fromHtml("<b>" + times[2] + "</b>"));
        // The cabin rows come from the "carbins" array of the same flight object.
        cabinListView.setAdapter(new FlightsDetailAdapter(this,
                AppUtil.optJsonArray(flightData, "carbins")));
    }

    public JSONObject getFlightData() {
        return flightData;
    }

    @Override
    public void onResult(String tag, ServiceResult result) {
        if (result.getCode() == 0) {
            progressBar.setVisibility(View.GONE);
            stopCitiesView.setVisibility(View.VISIBLE);
            try {
                JSONArray array = result.getData().getJSONArray("array");
                if (array != null && array.length() > 0) {
                    StringBuffer sb = new StringBuffer();
                    // Appends a tab after each "Stopcity" value, so two stops A and B become
                    // "A\tB\t".
                    for (int i = 0; i < array.length(); i++) {
                        sb.append(array.getJSONObject(i).getString("Stopcity"))
                                .append("\t");
                    }
                    stopCitiesView.setText(sb.toString());
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.flightsdetail);
        flightData=AppUtil.parseJsonObject(
                getIntent().getExtras().getString("data"));
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the scroll view to its top each time the activity resumes.
        detailScrollView.smoothScrollTo(0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title uses "airCompanyName", while the flight name view above shows "airline".
        initTitleWithButtons(AppUtil.optString(flightData, "airCompanyName"),
                false, "机票", "AIRTICKET");
    }
}
