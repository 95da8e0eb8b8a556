/*
 * Holds the three text views of one message row, so a recycled row skips the findViewById calls;
 * SpeakAdapter stores it as the row view's tag.
 */
package com.quameza.android114.ui.user;

import android.widget.TextView;

class SpeakViewHolder {
    final SpeakAdapter adapter;
    TextView idView;
    TextView textView;
    TextView imageView;
    SpeakViewHolder(SpeakAdapter adapter) {
        this.adapter = adapter;
    }
}
