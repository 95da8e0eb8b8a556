/*
 * Shows one mall order per row, reading every field from the order objects in the array taken at
 * construction, and lets the adapter itself handle row taps. A row gets the adapter as its click
 * listener only when it is first inflated. Each bind then stores the shown order as the row's tag,
 * and onClick reads that tag back to open the detail screen with it. So a recycled row always
 * opens the order it currently displays.
 */
package com.quameza.android114.ui.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of the mall orders page: serial number, date, amount and status of each order in the
 * reply's "orders" list (later pages are appended to that same list). A row opens its order.
 */
class OrderListAdapter extends BaseAdapter implements View.OnClickListener {

    final UserOrdingActivity activity;
    /**
     * Count, items and rows all index into this one array, so rows added to it show once the list
     * is told to refresh.
     */
    private JSONArray orders;

    OrderListAdapter(UserOrdingActivity activity, JSONObject data) {
        this.activity = activity;
        this.orders = AppUtil.optJsonArray(data, "orders");
    }

    @Override
    public int getCount() {
        return orders.length();
    }

    @Override
    public Object getItem(int position) {
        return AppUtil.getJsonObjectAt(orders, position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it names a place in the list rather than a particular
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The listener is attached only to freshly inflated rows; recycled rows already carry it
        // from their first use.
        if (convertView == null) {
            convertView = UiUtil.inflateView(activity, R.layout.user_od_item);
            convertView.setOnClickListener(this);
        }
        JSONObject order = AppUtil.getJsonObjectAt(orders, position);
        ((TextView) convertView.findViewById(R.id.od_serialNum)).setText(AppUtil.optString(order, "serialNum"));
        ((TextView) convertView.findViewById(R.id.od_date)).setText(AppUtil.optString(order, "ordersDate"));
        ((TextView) convertView.findViewById(R.id.od_amount)).setText("￥"
                + activity.priceFormat.format(AppUtil.optDouble(order, "ordersMoney")));
        ((TextView) convertView.findViewById(R.id.od_status)).setText(AppUtil.optString(order, "ordersStatusCN"));
        // The tag must be set again on every bind: a recycled row still holds the order it showed
        // before, and without this a tap would open that old order.
        convertView.setTag(order);
        return convertView;
    }

    @Override
    public void onClick(View row) {
        // The cast depends on getView having stored the order object as the tag of every row it
        // returns.
        activity.openActivity("UserOrdingDetailActivity", UserOrdingDetailActivity.class, (JSONObject) row.getTag());
    }
}
