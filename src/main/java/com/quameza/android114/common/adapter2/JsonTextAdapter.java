/*
 * Shows the "name" of each JSON entry in a TextView created in code, and reuses recycled rows
 * through a TextHolder tag.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTextAdapter extends BaseAdapter {

    private Activity activity;
    private JSONArray items;

    public JsonTextAdapter(Activity activity, JSONArray items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        JSONObject airLine = null;
        try {
            airLine = items.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return airLine;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holder;
        if (convertView == null) {
            holder = new TextHolder(this);
            holder.textView = new TextView(activity);
            // The TextView is the whole row, so the holder and the row share the same view.
            convertView = holder.textView;
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }
        try {
            JSONObject airLine = items.getJSONObject(position);
            // A missing name throws here and is caught, so the row keeps whatever text it last
            // showed when recycled.
            holder.textView.setText(airLine.getString("name"));
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The color and the 20/10 pixel padding are set again on every bind.
        holder.textView.setTextColor(activity.getResources().getColor(R.color.black));
        holder.textView.setPadding(20, 10, 20, 10);
        return convertView;
    }

}
