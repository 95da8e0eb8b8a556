/*
 * Caches the eight child views of one flights_list_item row for FlightsListAdapter. Each getter
 * runs findViewById on its first call and keeps the result in its field, so a recycled row does no
 * further lookups.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class FlightHolder {
    final FlightsListAdapter adapter;
    View itemView;

    /**
     * Each view field starts null, meaning it has not been looked up yet; the matching getter
     * fills it.
     */
    TextView flightNameView = null;
    TextView startTimeView = null;
    TextView startNameView = null;
    TextView endTimeView = null;
    TextView endNameView = null;
    TextView priceView = null;
    TextView infoView = null;
    ImageView logoView = null;

    /**
     * One holder is created for each inflated row and stored as that row's tag.
     */
    FlightHolder(FlightsListAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    public TextView getFlightNameView() {
        if (flightNameView == null) {
            flightNameView = (TextView) itemView.findViewById(R.id.flightName);
        }
        return flightNameView;
    }

    public TextView getStartTimeView() {
        if (startTimeView == null) {
            // Looks up R.id.starTime; if the layout has no such id, findViewById returns null and
            // the adapter's setText call throws.
            startTimeView = (TextView) itemView.findViewById(R.id.starTime);
        }
        return startTimeView;
    }

    public TextView getEndTimeView() {
        if (endTimeView == null) {
            endTimeView = (TextView) itemView.findViewById(R.id.endTime);
        }
        return endTimeView;
    }

    public TextView getStartNameView() {
        if (startNameView == null) {
            startNameView = (TextView) itemView.findViewById(R.id.starName);
        }
        return startNameView;
    }

    public TextView getEndNameView() {
        if (endNameView == null) {
            endNameView = (TextView) itemView.findViewById(R.id.endName);
        }
        return endNameView;
    }

    public TextView getPriceView() {
        if (priceView == null) {
            priceView = (TextView) itemView.findViewById(R.id.flightPrice);
        }
        return priceView;
    }

    public TextView getInfoView() {
        if (infoView == null) {
            infoView = (TextView) itemView.findViewById(R.id.flightInfo);
        }
        return infoView;
    }

    public ImageView getLogoView() {
        if (logoView == null) {
            // The adapter only gives this view a URL tag; this holder never sets an image on it.
            logoView = (ImageView) itemView.findViewById(R.id.flightimg);
        }
        return logoView;
    }

}
