/*
 * Shows the "name" of each JSON entry as a black, padded TextView built in code.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleTextAdapter extends BaseAdapter {

    private Activity activity;
    private JSONArray items;

    public SimpleTextAdapter(Activity activity, JSONArray items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry at position, or null if reading it throws.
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
        JSONObject airLine = null;
        try {
            airLine = items.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // convertView is ignored, so each call creates a new TextView instead of reusing a
        // recycled row.
        TextView textView = new TextView(activity);
        textView.setText(AppUtil.optString(airLine, "name"));
        textView.setTextColor(activity.getResources().getColor(R.color.black));
        // setPadding takes pixels: 20 on the left and right, 10 on the top and bottom.
        textView.setPadding(20, 10, 20, 10);
        return textView;
    }

}
