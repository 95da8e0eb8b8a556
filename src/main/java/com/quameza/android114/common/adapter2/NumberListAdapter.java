/*
 * Shows one row per element of a JSON array. Each row shows the name, the subTitle as its message,
 * and an icon address stored on the image view's tag. That address is AppConfig.imageHost plus the
 * element's iconUrl. Rows are inflated once and reused through the NumberHolder kept in each
 * view's tag.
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

public class NumberListAdapter extends BaseAdapter {

    private JSONArray data;
    private Activity  activity;

    public NumberListAdapter(Activity activity, JSONArray data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        try {
            return data.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        NumberHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row layout parameters from the
            // list without adding it. The list attaches the row itself.
            view = activity.getLayoutInflater().inflate(R.layout.number_main_item, parent, false);
            holder = new NumberHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NumberHolder) view.getTag();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = data.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.getMsgView().setText(AppUtil.optString(jsonObject, "subTitle"));
        holder.getNameView().setText(AppUtil.optString(jsonObject, "name"));
        // The host and iconUrl are joined with nothing between them, so any separating slash must
        // already be part of one of the two strings.
        holder.getImageView().setTag(new StringBuilder(String.valueOf(AppConfig.imageHost)).append(AppUtil.optString(jsonObject, "iconUrl")).toString());

        return view;
    }
}
