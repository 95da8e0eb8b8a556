/*
 * Keeps the single TextView that forms a category row.
 */
package com.quameza.android114.common.adapter;

import android.widget.TextView;

class CategoryHolder {
	final CategoryAdapter owner;
	
	TextView textView;

	CategoryHolder(CategoryAdapter owner) {
		this.owner = owner;
	}
}
