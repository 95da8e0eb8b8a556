/*
 * Holds the TextView row of a JsonTextAdapter and is stored as that view's tag.
 */
package com.quameza.android114.common.adapter2;

import android.widget.TextView;

class TextHolder {
    final JsonTextAdapter adapter;
    TextView textView;

    TextHolder(JsonTextAdapter adapter) {
        this.adapter = adapter;
    }
}
