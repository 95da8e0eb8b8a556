/*
 * List adapter that shows hotel orders from a JSON array. Each row takes the hotel name and room
 * type from the first entry of the order's tenatList, and the booking code and creation date from
 * the order itself. A row is inflated from hotel_order_item only when no recycled view is given,
 * and its HotelOrderItemHolder travels in the view's tag.
 */
package com.quameza.android114.ui.picks.hotel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HotelOrderListAdapter extends BaseAdapter {
    final HotelOrderListActivity activity;

    private Activity context;
    private JSONArray orders;

    public HotelOrderListAdapter(HotelOrderListActivity activity, Activity context, JSONArray orders) {
        super();
        this.activity = activity;
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.length();
    }

    @Override
    public Object getItem(int index) {
        JSONObject result = null;
        try {
            result = orders.getJSONObject(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        HotelOrderItemHolder holder = null;
        JSONObject item = null;
        JSONObject tenant = null;
        // A recycled row already carries its holder in the tag, so only new rows are inflated and
        // tagged.
        if (convertView == null) {
            LayoutInflater factory = context.getLayoutInflater();
            convertView = factory.inflate(R.layout.hotel_order_item, null);

            holder = new HotelOrderItemHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotelOrderItemHolder) convertView.getTag();
        }

        try {
            item = orders.getJSONObject(index);
            tenant = item.optJSONArray("tenatList").getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.getHotelName().setText(AppUtil.optString(tenant, "hotel_name"));
        holder.getOrderId().setText(AppUtil.optString(item, "bookingCd"));
        holder.getOrderTime().setText(AppUtil.optString(item, "createDate"));
        holder.getRoomType().setText(AppUtil.optString(tenant, "room_type_name"));
        
        return convertView;
    }
}
