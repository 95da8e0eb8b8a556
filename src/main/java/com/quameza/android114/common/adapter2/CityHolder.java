/*
 * Keeps the text view of one city row so CityListAdapter can reuse it.
 */
package com.quameza.android114.common.adapter2;

import android.widget.TextView;

class CityHolder {
    final CityListAdapter owner;
    TextView        textView;

    CityHolder(CityListAdapter owner) {
        this.owner = owner;
    }
}
