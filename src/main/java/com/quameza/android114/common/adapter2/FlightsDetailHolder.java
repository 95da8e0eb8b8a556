/*
 * Caches the five child views of one fare row for FlightsDetailAdapter. Each view is looked up
 * with findViewById on its first request and reused afterwards. The market price view also gets
 * its strike-through style during that first lookup.
 */
package com.quameza.android114.common.adapter2;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class FlightsDetailHolder {
    final FlightsDetailAdapter adapter;
    View itemView;

    /**
     * All view fields start null and are filled lazily by their getters.
     */
    TextView storeNameView = null;
    TextView ticketNumView = null;
    TextView marketPriceView = null;
    TextView memberPriceView = null;
    Button orderButton = null;

    FlightsDetailHolder(FlightsDetailAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    public TextView getStoreNameView() {
        if (storeNameView == null) {
            storeNameView = (TextView) itemView.findViewById(R.id.flightStoreName);
        }
        return storeNameView;
    }

    public TextView getTicketNumView() {
        if (ticketNumView == null) {
            ticketNumView = (TextView) itemView.findViewById(R.id.ticketNum);
        }
        return ticketNumView;
    }

    public TextView getMarketPriceView() {
        if (marketPriceView == null) {
            marketPriceView = (TextView) itemView.findViewById(R.id.tmarketPrice);
            // Strike-through is added to the paint's existing flags. This runs once per cached
            // view, so the market price is always struck through.
            marketPriceView.getPaint().setFlags(marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        return marketPriceView;
    }

    public TextView getMemberPriceView() {
        if (memberPriceView == null) {
            memberPriceView = (TextView) itemView.findViewById(R.id.tmemberPrice);
        }
        return memberPriceView;
    }

    /**
     * The adapter resets this button's tag and click listener on each bind, because the holder
     * keeps the same button when the row is recycled.
     */
    public Button getOrderButton() {
        if (orderButton == null) {
            orderButton = (Button) itemView.findViewById(R.id.orderFlight);
        }
        return orderButton;
    }
}
