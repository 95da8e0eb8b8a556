/*
 * Supplies inline images for Html text by loading each image source as a local file path into a
 * Drawable sized to its intrinsic dimensions.
 */
package com.quameza.android114.ui.picks.ordering;

import android.graphics.drawable.Drawable;
import android.text.Html;

class HtmlImageGetter implements Html.ImageGetter {
    final RestaurantInfo info;

    HtmlImageGetter(RestaurantInfo info) {
        this.info = info;
    }

    public Drawable getDrawable(String source) {
        Drawable drawable = Drawable.createFromPath(source);
        // Html falls back to its own placeholder when no drawable is returned
        if (drawable == null) {
            return null;
        }
        // A drawable's bounds start empty, so they are set to the image's natural size; otherwise
        // the image takes no space in the text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
