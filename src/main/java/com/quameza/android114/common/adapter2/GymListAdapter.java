/*
 * Shows gyms from a JSON array; each row has the name, address, distance, rating and a logo URL.
 * Rows are inflated once, given a GymHolder tag, and rebound when recycled.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GymListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Read directly on each getCount and bind, so changes to the array appear once the list is
     * refreshed.
     */
    private JSONArray gyms;

    public GymListAdapter(Activity activity, JSONArray gyms) {
        this.activity = activity;
        this.gyms = gyms;
    }

    @Override
    public int getCount() {
        return gyms.length();
    }

    @Override
    public Object getItem(int position) {
        JSONObject gym = null;
        try {
            gym = gyms.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gym;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GymHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.gym_list_item, null);
            holder = new GymHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GymHolder) convertView.getTag();
        }

        JSONObject gym = null;
        try {
            gym = gyms.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.getNameView().setText(AppUtil.optString(gym, "name"));
        // The distance value is shown with a km suffix, so 1.5 becomes 距离：1.5km.
        holder.getDistanceView().setText("距离："
                + AppUtil.optDouble(gym, "distance") + "km");
        holder.getTypeView().setText(AppUtil.optString(gym, "address"));
        holder.getRatingBar().setRating(AppUtil.optInt(gym, "commentAverage"));
        // Only the logo URL is set, as the image view's tag, built from AppConfig.imageHost and
        // the gym's logo path.
        holder.getImageView().setTag(AppConfig.imageHost + AppUtil.optString(gym, "logo"));

        return convertView;
    }

}
