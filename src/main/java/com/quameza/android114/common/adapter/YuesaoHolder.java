/*
 * Plain holder for the six views of one profile row, filled once by YuesaoAdapter when the row is
 * inflated.
 */
package com.quameza.android114.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class YuesaoHolder {
	final YuesaoAdapter adapter;
	
	ImageView picture;
	TextView name;
	TextView mkPrice;
	TextView vipPrice;
	TextView age;
	TextView addr;

	YuesaoHolder(YuesaoAdapter owner) {
		adapter = owner;
	}
}
