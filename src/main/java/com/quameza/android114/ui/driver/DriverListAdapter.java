/*
 * Backs a list of drivers held in a JSONArray, where each position maps to one JSONObject whose
 * fields are formatted into a recycled row through a DriverItemHolder. The owning ListFragment
 * supplies the status wording, while the adapter picks the status color itself, labels the counts
 * and distance, and chooses between a bundled default avatar and storing the avatar string on the
 * image view.
 */
package com.quameza.android114.ui.driver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DriverListAdapter extends BaseAdapter {
    Activity activity;
    JSONArray drivers;
    final ListFragment fragment;

    public DriverListAdapter(final ListFragment fragment, Activity activity,
            JSONArray drivers) {
        this.fragment = fragment;
        this.activity = activity;
        this.drivers = drivers;
    }

    /**
     * Formats a distance with at most two decimals and no trailing zeros, e.g. 3.14159 gives
     * "3.14" and 5.0 gives "5".
     */
    private String formatDistance(final double d) {
        final DecimalFormat df = new DecimalFormat("#.##");
        return df.format(d);
    }

    @Override
    public int getCount() {
        return drivers.length();
    }

    @Override
    public Object getItem(final int position) {
        // Returns null when the index is out of range, since the JSONException is only printed.
        JSONObject driver = null;

        try {
            driver = drivers.getJSONObject(position);
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return driver;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
            final ViewGroup parent) {

        DriverItemHolder holder;
        // A new row is inflated and given a holder only when no recycled view is offered;
        // otherwise the holder kept in the tag is reused.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.drivers_list_item, null);
            holder = new DriverItemHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (DriverItemHolder) convertView.getTag();
        }

        JSONObject driver = null;

        try {
            driver = drivers.getJSONObject(position);
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        holder.getNameView().setText(
                AppUtil.optString(driver, "driverName"));

        holder.getStateView().setText(
                fragment.getStatusText(AppUtil.optInt(driver,
                        "driverStatus")));

        holder.getAgeView().setText(
                "驾龄：" + AppUtil.optString(driver, "driverAge") + "年");

        holder.getCountView().setText(
                "代驾："
                        + AppUtil.optString(driver, "serviceTimes")
                        + "次");

        // The distance is read from the "distince" key and shown in kilometres after formatting.
        holder.getRangeView().setText(
                "距离："
                        + formatDistance(AppUtil.optDouble(driver,
                                "distince")) + "公里");
        holder.getAddressView().setText(
                "籍贯："
                        + AppUtil.optString(driver, "idaddress"));

        holder.getRatingView().setRating(
                AppUtil.optInt(driver, "driverStar"));

        String avatar = AppUtil.optString(driver, "avatar");
        // A path ending in the fixed file name shows the bundled driver_default image; any other
        // avatar string is only stored as the view's tag.
        if (avatar.endsWith("1018xxf0001234.jpg")) {
            holder.getAvatarView().setImageResource(R.drawable.driver_default);
        } else {
            holder.getAvatarView().setTag(avatar);
        }

        // Status 0 colors the state text green; any other value colors it red.
        if (AppUtil.optInt(driver, "driverStatus") != 0) {
            holder.getStateView().setTextColor(
                    activity.getResources().getColor(R.color.driver_red));
        } else {
            holder.getStateView().setTextColor(
                    activity.getResources().getColor(R.color.driver_green));
        }

        return convertView;
    }

}
