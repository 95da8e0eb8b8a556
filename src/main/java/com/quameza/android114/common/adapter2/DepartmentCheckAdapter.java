/*
 * Lists departments from a JSON array and, in select mode, shows a checkbox on each row whose tick
 * is kept in a map from position to Boolean rather than in the views. The constructor fills the
 * map with false for each position. appendItems extends the map for further rows and pre-ticks
 * those whose departId is in a given list. DeptCheckToggleListener flips an entry when its
 * checkbox is clicked, and getView redraws every row from the map, so ticks survive row recycling;
 * getSelection hands the map to callers.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentCheckAdapter extends BaseAdapter {

    private Activity activity = null;
    private JSONArray data = null;
    private boolean selectMode = false; //选择模式默认为否
    /**
     * Keys are row positions as Integer and values are Boolean ticks; in select mode getView
     * unboxes the entry for each shown position, so a map passed to setSelection must hold an
     * entry for every one of them.
     */
    HashMap selection = null; //选择的科室

    public DepartmentCheckAdapter(Activity activity, JSONArray data) {
        this.activity = activity;
        this.data = data;
        selection = new HashMap(); //科室集合
        for (int i = 0; i < data.length(); i++) { //科室循环
            selection.put(i, false); //加入默认科室
        }
    }

    public HashMap getSelection() {
        return selection;
    }

    public void setSelection(HashMap selection) {
        this.selection = selection;
    }

    public void appendItems(JSONArray array, ArrayList checks) {
        // New keys start at the current map size, so for a map of 5 entries and an array of 3,
        // positions 5, 6 and 7 are added.
        int start = selection.size();
        int checkLen = 0;
        if (checks != null) {
            checkLen = checks.size();
        }
        for (int i = start; i < array.length() + start; i++) {
            selection.put(i, false);
            // getItem reads the adapter's own data, not array, so the appended entries must
            // already be in data at these positions.
            JSONObject item = (JSONObject) getItem(i);
            String id = AppUtil.optString(item, "departId");
            // A new position is ticked if its departId equals any entry of checks; a null checks
            // leaves every new position unticked.
            for (int k = 0; k < checkLen; k++) {
                if (id.equals(checks.get(k))) {
                    selection.put(i, true);
                }
            }
        }

    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return selectMode;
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
        DeptCheckHolder holder = null;
        if (convertView == null) {
            convertView = (View) activity.getLayoutInflater().inflate(R.layout.registereddptmt_item, null);
            holder = new DeptCheckHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeptCheckHolder) convertView.getTag();
        }
        JSONObject object = null;
        try {
            object = data.getJSONObject(pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The icon is reset on each bind because the holder and its views are reused for other
        // positions.
        holder.getDeptImage().setImageResource(R.drawable.r_dpt); //默认科室图标

        if (selectMode) { //选择模式
            holder.getDeptImage().setVisibility(View.GONE);
            holder.getCheckBox().setVisibility(View.VISIBLE);
            // The position tag lets the listener find which map entry to flip.
            holder.getCheckBox().setTag(pos);
            holder.getCheckBox().setChecked((Boolean) selection.get(pos));
            holder.getCheckBox().setOnClickListener(new DeptCheckToggleListener(this));
        } else {
            holder.getDeptImage().setVisibility(View.VISIBLE);
            holder.getCheckBox().setVisibility(View.GONE);
            // The hidden checkbox is unchecked as well, so no tick is left on a row that is reused
            // later.
            holder.getCheckBox().setChecked(false);
        }
        //按返回值填写科室名
        holder.getDeptText().setText(AppUtil.optString(object, "name"));
        return convertView;
    }

}
