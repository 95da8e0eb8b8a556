/*
 * Holds one order row and finds its three text views lazily: each getter calls findViewById on
 * first use and caches the result, so a reused row searches its view tree at most once per view.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class FlightOrderViewHolder {

	final FlightOrderAdapter adapter;

	View itemView;
	TextView titleView, flightInfoView, timeView;

	public FlightOrderViewHolder(FlightOrderAdapter adapter, View view) {
		this.adapter = adapter;
		itemView = view;
	}

	public TextView getTitleView() {
		if (titleView == null)
			titleView = (TextView) itemView.findViewById(R.id.text1);
		return titleView;
	}

	public TextView getFlightInfoView() {
		if (flightInfoView == null)
			flightInfoView = (TextView) itemView.findViewById(R.id.text2);
		return flightInfoView;
	}

	public TextView getTimeView() {
		if (timeView == null)
			timeView = (TextView) itemView.findViewById(R.id.text3);
		return timeView;
	}

	
}
