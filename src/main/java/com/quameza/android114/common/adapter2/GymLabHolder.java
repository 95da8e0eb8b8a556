/*
 * Plain holder for GymLabListAdapter rows; the adapter assigns its two view fields directly, right
 * after inflation.
 */
package com.quameza.android114.common.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

class GymLabHolder {
    final GymLabListAdapter adapter;
    TextView textView;
    ImageView arrowView;

    GymLabHolder(GymLabListAdapter adapter) {
        this.adapter = adapter;
    }
}
