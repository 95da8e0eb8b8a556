/*
 * Binds a JSON array of city objects to a list, one text row per city. With showAll off, a
 * non-empty list gets an extra first row labelled from R.string.all, and every city moves down one
 * position. With showAll on, rows map straight to the array, and only the row at selectedPosition
 * is painted gray while the others are painted white. Each row's text view carries the city id as
 * its tag, and the province under R.id.tag_first, so click handling can read them back from the
 * view.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListAdapter extends BaseAdapter {

    private JSONArray data;
    private Activity  activity;

    public CityListAdapter(Activity activity, JSONArray data, boolean flag) {
        this.activity = activity;
        this.data = data;
        showAll = flag;
    }

    private final String tag          = "OdHomeLabListAdapter";
    private boolean      showAll      = false;
    /**
     * This is the row highlighted in showAll mode. It starts at the first row and changes only
     * through setSelectedPosition.
     */
    private int          selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectPos) {
        this.selectedPosition = selectPos;
    }

    public void setData(JSONArray jsonArray) {
        this.data = jsonArray;
    }

    public void setShowAll(boolean b) {
        this.showAll = b;
    }

    public boolean getShowAll() {
        return showAll;
    }

    // Without showAll, a leading "all" entry is added to a non-empty list
    public int getCount() {
        // Example: three cities give 4 rows with showAll off and 3 rows with it on. An empty array
        // gives 0 rows in both modes.
        if (showAll||data.length() == 0) {
            return data.length();
        } else {
            return data.length() + 1;
        }
    }

    public Object getItem(int position) {
        JSONObject jsonObject = null;
        try {
            jsonObject = data.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CityHolder holder;
        // A row is inflated only when the list passes no recycled view. The holder is stored as
        // the view's tag so later calls skip findViewById.
        if (convertView == null) {
            view = UiUtil.inflateView(activity, R.layout.search_list_item);
            holder = new CityHolder(this);
            holder.textView = (TextView) view.findViewById(R.id.item_text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CityHolder) view.getTag();
        }
        // This starts as an empty object so that, if the array read below throws, the optString
        // lookups still run against an object rather than null.
        JSONObject jsonObject = new JSONObject();
        String flag = "";
        String province = null;
        String name = null;
        // The "all" row leaves flag empty and province null, so its tag is an empty string and
        // tag_first is not written for it.
        if (position == 0 && !showAll) {
            name = activity.getResources().getString(R.string.all);
        } else {
            try {
                // Rows are shifted by one when the "all" entry is shown
                if (showAll) {
                    jsonObject = data.getJSONObject(position);
                } else {
                    jsonObject = data.getJSONObject(position - 1);
                }
            } catch (JSONException e) {
                AppUtil.logVerbose(tag + e.toString());
            }
            province = AppUtil.optString(jsonObject, "province");
            name = AppUtil.optString(jsonObject, "name");
            flag = AppUtil.optString(jsonObject, "id");
        }
        if (!(StringUtils.isEmpty(province))) {
            holder.textView.setTag(R.id.tag_first, province);
        }

        holder.textView.setText(name);
        holder.textView.setTag(flag);

        // Highlighting applies only in showAll mode, where positions equal array indexes. In the
        // other mode the background is left as inflated or recycled.
        if (showAll) {
            if (position == selectedPosition) {
                view.setBackgroundColor(activity.getResources().getColor(R.color.ordering_city_gray));
            } else {
                view.setBackgroundColor(Color.WHITE);
            }
        }
        return view;
    }

}
