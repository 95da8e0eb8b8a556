/*
 * Shows a JSON array of businesses as a list, one inflated row per object, with its name and,
 * depending on a mode set from outside, a fixed icon. Rows are recycled through a BusinessHolder
 * kept in each view's tag. The key used to read every name is picked once, in the constructor, by
 * looking at the first object.
 */
package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessAdapter extends BaseAdapter {
    private Activity activity;
    private JSONArray items;
    /**
     * 0 by default; only the values 1 and 2 change the icon in getView.
     */
    private int mode = 0;
    /**
     * Replaced by "name" when the first item has that key, and every row is then read with that
     * same key.
     */
    private String nameKey = "cname";

    public BusinessAdapter(Activity activity, JSONArray items) {
        this.activity = activity;
        this.items = items;
        // A null or empty array keeps the default key.
        if (this.items != null && this.items.length() > 0) {
            try {
                JSONObject item = this.items.getJSONObject(0);
                if (item.has("name")) {
                    this.nameKey = "name";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int index) {
        JSONObject item = null;
        try {
            item = items.getJSONObject(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusinessHolder holder;

        // A new row gets a holder saved in its tag, and a recycled row reuses the holder it
        // already carries.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.businessh_list_item, null);
            holder = new BusinessHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BusinessHolder) convertView.getTag();
        }
        JSONObject item = null;
        try {
            item = items.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.getNameView().setText(AppUtil.optString(item, nameKey));
        // For any other mode the icon is not set here, so it keeps what it already shows.
        if (this.mode == 1) {
            holder.getIconView().setImageResource(R.drawable.query_114);
        } else if (this.mode == 2) {
            holder.getIconView().setImageResource(R.drawable.maintain_img);
        }
        return convertView;
    }
}
