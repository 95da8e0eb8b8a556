/*
 * Holds the image view of one recycled gallery item, stored as its tag.
 */
package com.quameza.android114.ui;

import android.widget.ImageView;

class AdViewHolder {
    final AdPagerAdapter adapter;
    ImageView imageView;

    AdViewHolder(AdPagerAdapter adapter) {
        this.adapter = adapter;
    }

}
