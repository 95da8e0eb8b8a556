/*
 * Keeps the single TextView of a row owned by a JsonNameListAdapter.
 */
package com.quameza.android114.common.adapter;

import android.widget.TextView;

class TextHolder {
	final JsonNameListAdapter owner;
	
	TextView text;

	TextHolder(JsonNameListAdapter owner) {
		this.owner = owner;
	}
}
