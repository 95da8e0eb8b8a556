/*
 * Lists the fare rows of one flight. Each row shows a name, the seats left, a struck-through
 * market price, a member price and an order button. Each button carries its fare JSON as a tag and
 * has a FlightOrderClickListener. That listener calls back into the package-level helpers here to
 * check the login state and to open screens inside the parent TabGroupActivity.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.TabGroupActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightsDetailAdapter extends BaseAdapter {
    /**
     * Package-private so that FlightOrderClickListener can read the hosting activity.
     */
    Activity activity;
    private JSONArray flights;

    public FlightsDetailAdapter(Activity activity, JSONArray flights) {
        this.activity = activity;
        this.flights = flights;
    }


    /**
     * The activity's parent must be a TabGroupActivity, because it is cast to that type. tabName
     * is passed through to startChildActivity as the child's name.
     */
    final void openTabActivity(String tabName, Class<?> cls) {
        ((TabGroupActivity) activity.getParent()).startChildActivity(tabName,
                new Intent(activity, cls));
    }

    final void openTabActivityWithData(String tabName, Class<?> cls, JSONObject data) {
        TabGroupActivity activityParent = (TabGroupActivity) activity.getParent();
        Intent intent = new Intent(activity, cls);
        // The JSON is passed as its string form under the "data" key, so the receiving screen has
        // to parse it back.
        intent.putExtra("data", data.toString());
        activityParent.startChildActivity(tabName, intent);
    }

    final boolean isLoggedIn() {
        // Reads the boolean "login" from the private "userInfo" preferences; if the key is absent,
        // the user counts as not logged in.
        SharedPreferences spf = activity.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        return spf.getBoolean("login", false);
    }

    @Override
    public int getCount() {
        return flights.length();
    }

    @Override
    public Object getItem(int position) {
        JSONObject flights_detail = null;
        try {
            flights_detail = flights.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flights_detail;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlightsDetailHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.flights_detail_item, parent, false);
            holder = new FlightsDetailHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (FlightsDetailHolder) convertView.getTag();
        }

        JSONObject flights_detail = null;
        try {
            flights_detail = flights.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.getStoreNameView().setText(AppUtil.optString(flights_detail, "cabinName"));
        String cabinName = AppUtil.optString(flights_detail, "seatNum");
        // A seat value containing "A" is shown as ">9 张"; any other value is shown as given, so
        // "5" becomes "5 张".
        if (cabinName.indexOf("A") != -1) {
            holder.getTicketNumView().setText(">9 张");
        } else {
            holder.getTicketNumView().setText(cabinName + " 张");
        }
        holder.getMarketPriceView().setText("￥" + AppUtil.optString(flights_detail, "parvalue"));
        holder.getMemberPriceView().setText("￥" + AppUtil.optString(flights_detail, "price"));
        // The tag lets the click listener find which fare was chosen; a new listener is attached
        // on every bind.
        holder.getOrderButton().setTag(flights_detail);
        holder.getOrderButton().setOnClickListener(new FlightOrderClickListener(this));

        return convertView;
    }

}
