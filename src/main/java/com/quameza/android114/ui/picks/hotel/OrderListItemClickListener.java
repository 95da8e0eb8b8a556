/*
 * Opens HotelOrderDetailActivity for a tapped row of the order list, passing that row's JSON
 * object taken from the list's adapter; the cast requires the adapter's items to be JSONObjects.
 */
package com.quameza.android114.ui.picks.hotel;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import org.json.JSONObject;

class OrderListItemClickListener implements AdapterView.OnItemClickListener {

    final HotelOrderListActivity activity;

    OrderListItemClickListener(HotelOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        JSONObject item = (JSONObject) ((Adapter) adapter.getAdapter()).getItem(position);
        activity.openActivity("HotelOrderDetail", HotelOrderDetailActivity.class, item);
    }
}
