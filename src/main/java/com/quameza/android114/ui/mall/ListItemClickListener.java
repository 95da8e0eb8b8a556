/*
 * Opens MallProductDetail for a tapped product in the list or the grid, passing a new JSON object
 * that holds only the product's "id".
 */
package com.quameza.android114.ui.mall;

import android.view.View;
import android.widget.AdapterView;

import com.quameza.android114.common.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product of the list or the grid opens its detail by id.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final MallProductList activity;

    ListItemClickListener(MallProductList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject product = (JSONObject) parent.getAdapter().getItem(position);
        try {
            // Only "id" is copied from the row, read as a long through AppUtil.optLong, so the
            // item's other fields do not reach the detail page.
            activity.openActivity("MallProductDetail", MallProductDetail.class,
                    new JSONObject().put("id", AppUtil.optLong(product, "id")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
