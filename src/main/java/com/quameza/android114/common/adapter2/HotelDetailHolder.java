/*
 * Caches the child views of one detail row: each getter looks up its view by id on the first call
 * and keeps it, so later binds of a recycled row skip findViewById. HotelDetailAdapter creates one
 * holder per inflated row and stores it in the row's tag.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

/**
 * All view fields start null and are filled only by their getters.
 */
class HotelDetailHolder {
	TextView servicePrice;
	TextView price;
	TextView hotelName;
	TextView area;
	ImageView breakfastImg;
	ImageView networkImg;
	TextView pricePerView;
	Button orderButton;
	ImageView momentImg;

	final HotelDetailAdapter adapter;
	View itemView;

	public HotelDetailHolder(HotelDetailAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}

	/**
	 * The null check runs on every call, so if the layout lacked the id, findViewById would return
	 * null and the lookup would repeat each time.
	 */
	public TextView getServicePrice() {
		if (servicePrice == null)
			servicePrice = (TextView) itemView.findViewById(R.id.service_price);
		return servicePrice;
	}
	
	/**
	 * R.id.order is also the id that HotelDetailClickListener switches on for booking.
	 */
	public Button getOrderButton() {
		if (orderButton == null)
			orderButton = (Button) itemView.findViewById(R.id.order);
		return orderButton;
	}

	public TextView getHotelName() {
		if (hotelName == null)
			hotelName = (TextView) itemView.findViewById(R.id.hname);
		return hotelName;
	}

	public TextView getPrice() {
		if (price == null)
			price = (TextView) itemView.findViewById(R.id.price);
		return price;
	}

	public TextView getArea() {
		if (area == null)
			area = (TextView) itemView.findViewById(R.id.area);
		return area;
	}

	/**
	 * R.id.pricePerview is also the id the click listener uses for the daily price popup.
	 */
	public TextView getPricePerView() {
		if (pricePerView == null)
			pricePerView = (TextView) itemView.findViewById(R.id.pricePerview);
		return pricePerView;
	}

	public ImageView getBreakfastImg() {
		if (breakfastImg == null)
			breakfastImg = (ImageView) itemView.findViewById(R.id.breakfast_img);
		return breakfastImg;
	}

	public ImageView getNetworkImg() {
		if (networkImg == null)
			networkImg = (ImageView) itemView.findViewById(R.id.network_img);
		return networkImg;
	}
	
	/**
	 * R.id.moment is matched by the click listener to show the room memo popup.
	 */
	public ImageView getMomentImg() {
		if (momentImg == null)
			momentImg = (ImageView) itemView.findViewById(R.id.moment);
		return momentImg;
	}
}
