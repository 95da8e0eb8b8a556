/*
 * Lists hospitals from a JSON array, showing each hospital's name, slot release time and distance
 * in a reused list row. Rows are inflated once, given a RegisteredListHolder as their tag, and
 * refilled from the entry at their position on each bind.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredListAdapter extends BaseAdapter {
    private Activity activity = null;
    private JSONArray data = null;
    /**
     * Overwritten on every getView call, so it holds the value of the most recently bound row
     * rather than that of any fixed row.
     */
    private String releaseTime; //放号时间

    public RegisteredListAdapter(Activity activity, JSONArray data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(final int pos) {
        JSONObject o = null;
        try {
            o = data.getJSONObject(pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public long getItemId(final int pos) {
        return pos;
    }

    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {
        RegisteredListHolder holder = null;
        if (convertView == null) {
            convertView = (View) activity.getLayoutInflater().inflate(R.layout.registeredmain_listitem, null);
            holder = new RegisteredListHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (RegisteredListHolder) convertView.getTag();
        }
        JSONObject object = null;
        try {
            object = data.getJSONObject(pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.getNameText().setText(AppUtil.optString(object, "name")); //医院名称
        releaseTime = AppUtil.optString(object, "releaseTime"); //放号时间
        String distance = AppUtil.optString(object, "distance"); //距离

        // An empty release time still shows the label, followed by a fixed word meaning none, so
        // the line is never blank.
        if (releaseTime != null && !"".equals(releaseTime)) { //放号时间不为空
            holder.getTimeText().setText("放号时间：" + releaseTime); //放号时间
        } else {
            holder.getTimeText().setText("放号时间：无");
        }

        // Distance is shown in kilometres, so "2.5" gives the label, 2.5 and the unit; an empty
        // value blanks the line.
        if (distance != null && !(distance.equals(""))) { //距离不为空
            holder.getDistanceText().setText("距离：" + distance + "公里");//距离
        } else {
            holder.getDistanceText().setText("");
        }

        return convertView;
    }
}
