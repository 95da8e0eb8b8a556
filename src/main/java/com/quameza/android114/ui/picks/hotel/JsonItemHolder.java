/*
 * Row holder for JsonWheelAdapter that keeps the TextView a wheel item draws into.
 */
package com.quameza.android114.ui.picks.hotel;

import android.widget.TextView;

class JsonItemHolder {
	final JsonWheelAdapter adapter;
	TextView label;
	
	JsonItemHolder(JsonWheelAdapter adapter) {
		this.adapter = adapter;
	}
}
