/*
 * Keeps MallProductDetail's page indicator in step with the product gallery by passing each
 * selected position to pointWidget.
 */
package com.quameza.android114.ui.mall;

import android.view.View;
import android.widget.AdapterView;

/**
 * The point under the product pictures follows the picture in view.
 */
class GalleryItemSelectListener implements AdapterView.OnItemSelectedListener {
    final MallProductDetail activity;

    GalleryItemSelectListener(MallProductDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The gallery's index is used directly as the point index; a cleared selection changes
        // nothing.
        activity.pointWidget.setPoint(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
