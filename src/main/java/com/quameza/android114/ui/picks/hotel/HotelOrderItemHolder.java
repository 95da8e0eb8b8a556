/*
 * View holder for one row of the hotel order list. It keeps the inflated row and looks up each
 * text view with findViewById only on first access, then reuses the cached view each time the
 * adapter rebinds the row.
 */
package com.quameza.android114.ui.picks.hotel;

import android.view.View;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class HotelOrderItemHolder {
    
    final HotelOrderListAdapter adapter;

    View itemView;
    TextView hotelName;
    TextView orderId;
    TextView orderTime;
    TextView roomType;

    public HotelOrderItemHolder(HotelOrderListAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    public TextView getHotelName() {
        // Null means the view has not been looked up yet; each getter below follows the same
        // pattern.
        if (hotelName == null) {
            hotelName = (TextView) itemView.findViewById(R.id.hotelName);
        }

        return hotelName;
    }

    public TextView getOrderId() {
        if (orderId == null) {
            orderId = (TextView) itemView.findViewById(R.id.hotelOrderId);
        }

        return orderId;
    }

    public TextView getOrderTime() {
        if (orderTime == null) {
            orderTime = (TextView) itemView.findViewById(R.id.hotelOrderTime);
        }

        return orderTime;
    }

    public TextView getRoomType() {
        if (roomType == null) {
            roomType = (TextView) itemView.findViewById(R.id.hotelRoomType);
        }

        return roomType;
    }
}
