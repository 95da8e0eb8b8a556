/*
 * Shows a list of flights, one row per JSON object. Each row has the flight number, departure and
 * arrival times and airports, the price and the discount. A row view is inflated once, given a
 * FlightHolder as its tag, and rebound for each position it is recycled to. The company logo is
 * not loaded here; the logo view only gets the image URL as its tag.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightsListAdapter extends BaseAdapter {

    private Activity activity;
    private JSONArray flights;
    /**
     * Maps each airline company code to a logo path, which is appended to AppConfig.imageHost.
     */
    private JSONObject companyMap;

    public FlightsListAdapter(Activity activity, JSONArray flights,
                              JSONObject companyMap) {
        this.activity = activity;
        this.flights = flights;
        this.companyMap = companyMap;
    }

    @Override
    public int getCount() {
        return flights.length();
    }

    @Override
    public Object getItem(int position) {
        JSONObject flight = null;
        try {
            flight = flights.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flight;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlightHolder holder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the layout's root parameters
            // without adding the row to the list.
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.flights_list_item, parent, false);
            holder = new FlightHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (FlightHolder) convertView.getTag();
        }

        JSONObject flight = null;
        try {
            flight = flights.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.getFlightNameView().setText(
                AppUtil.optString(flight, "airline"));
        holder.getStartTimeView().setText(
                AppUtil.optString(flight, "takeoffTime"));
        holder.getEndTimeView().setText(
                AppUtil.optString(flight, "arriveTime"));
        holder.getStartNameView().setText(
                AppUtil.optString(flight, "takeoffAirportName"));
        holder.getEndNameView().setText(
                AppUtil.optString(flight, "arriveAirportName"));
        holder.getPriceView()
                .setText("￥" + AppUtil.optString(flight, "ticPrice"));
        holder.getInfoView().setText(
                AppUtil.optString(flight, "discount") + "折");
        // The flight's airCompanyCode is looked up in companyMap, and the resulting path is
        // appended to the image host to form the tag URL.
        holder.getLogoView().setTag(AppConfig.imageHost + AppUtil.optString(companyMap, AppUtil.optString(flight, "airCompanyCode")));

        return convertView;
    }

}
