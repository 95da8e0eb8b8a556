/*
 * Renders restaurant rows from a JSON array: name, cuisine, average cost, address and a discount
 * label. Besides their text, the views carry values as tags: the name view holds bid, and the
 * cuisine, cost and address views hold tasteMark, servMark and envMark. Code reading the rows can
 * get those values back from the views. Each holder keeps the five looked-up views.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantListAdapter extends BaseAdapter {

    /**
     * This is the log prefix for JSON errors in getView.
     */
    private final String tag = "OrderingListAdapter";
    private JSONArray    data;
    private Activity     activity;

    public RestaurantListAdapter(Activity activity, JSONArray data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * setData only replaces the array. It does not call notifyDataSetChanged.
     */
    public void setData(JSONArray jsonArray) {
        this.data = jsonArray;
    }

    /**
     * The count follows the current array, including one set through setData.
     */
    public int getCount() {
        return data.length();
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
        RestaurantHolder holder;
        if (convertView == null) {
            view = UiUtil.inflateView(activity, R.layout.restaurant_list_item);
            holder = new RestaurantHolder(this);
            holder.rebateView = (TextView) view.findViewById(R.id.od_list_rebate);
            holder.nameView = (TextView) view.findViewById(R.id.od_name);
            holder.tasteView = (TextView) view.findViewById(R.id.od_cookStyle);
            holder.costView = (TextView) view.findViewById(R.id.od_pmoney);
            holder.addrView = (TextView) view.findViewById(R.id.od_addr);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RestaurantHolder) view.getTag();
        }
        // A failed read is only logged, and the views are left unchanged for that call.
        try {
            JSONObject jsonObject = data.getJSONObject(position);
            holder.nameView.setTag(AppUtil.optString(jsonObject, "bid"));
            holder.nameView.setText(AppUtil.optString(jsonObject, "name"));
            holder.tasteView.setText("菜系：" + AppUtil.optString(jsonObject, "taste"));
            holder.tasteView.setTag(AppUtil.optString(jsonObject, "tasteMark"));
            holder.costView.setText("人均：" + AppUtil.optString(jsonObject, "costAvgOffice"));
            holder.costView.setTag(AppUtil.optString(jsonObject, "servMark"));
            holder.addrView.setText("地址：" + AppUtil.optString(jsonObject, "addr"));
            holder.addrView.setTag(AppUtil.optString(jsonObject, "envMark"));

            // Pad the discount so the label keeps a fixed width
            String discount = AppUtil.optString(jsonObject, "discountCoefficient");
            // Example: "8" becomes "8.0折" and "85" becomes "85 折". A three-character value such as
            // "8.5" is used as is.
            if (discount.length() == 1)
                discount += ".0";
            else if (discount.length() == 2)
                discount += " ";
            holder.rebateView.setText(discount + "折");

        } catch (JSONException e) {
            AppUtil.logVerbose(tag + e.toString());
        }
        return view;
    }
}
