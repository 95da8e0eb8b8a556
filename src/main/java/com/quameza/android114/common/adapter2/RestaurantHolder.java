/*
 * Holds the five text views of one restaurant row. RestaurantListAdapter fills them once when the
 * row is inflated and reuses them afterward.
 */
package com.quameza.android114.common.adapter2;

import android.widget.TextView;

class RestaurantHolder {
    final RestaurantListAdapter owner;
    TextView              nameView;
    TextView              tasteView;
    TextView              costView;
    TextView              addrView;
    TextView              rebateView;

    RestaurantHolder(RestaurantListAdapter owner) {
        this.owner = owner;
    }
}
