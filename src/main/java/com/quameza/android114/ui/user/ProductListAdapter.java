/*
 * Shows the products of one mall order, one per row, with the name and a price line built from the
 * product's price and count. A row is inflated only when there is no view to reuse. Every bind
 * gives the row a fresh click listener that carries the product's id, so a reused row opens the
 * product it now shows. The price text comes from the page's own price format.
 */
package com.quameza.android114.ui.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Products of one mall order (the detail's "products" list): name, price and count. A row opens
 * its product in the mall.
 */
class ProductListAdapter extends BaseAdapter {

    /**
     * The owning detail page gives the row layouts and the price format, and each row's listener
     * gets it to open the product.
     */
    final UserOrdingDetailActivity activity;
    private JSONArray products;

    ProductListAdapter(UserOrdingDetailActivity activity, JSONObject detail) {
        this.activity = activity;
        this.products = AppUtil.optJsonArray(detail, "products");
    }

    @Override
    public int getCount() {
        return products.length();
    }

    @Override
    public Object getItem(int position) {
        return AppUtil.getJsonObjectAt(products, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when the list offers no view to reuse; reused views are
            // filled in below.
            convertView = UiUtil.inflateView(activity, R.layout.productitem2);
        }
        JSONObject product = AppUtil.getJsonObjectAt(products, position);
        ((TextView) convertView.findViewById(R.id.productName)).setText(AppUtil.optString(product, "productName"));
        ((TextView) convertView.findViewById(R.id.memberPrice)).setText("￥"
                + activity.priceFormat.format(AppUtil.optDouble(product, "price"))
                + " × " + AppUtil.optInt(product, "num"));
        // Setting a new listener replaces the one from the row's last use, so a tap sends the id
        // of the product shown now. For a product with num 2, the price line reads "￥", then the
        // formatted price, then " × 2".
        convertView.setOnClickListener(new OrderDetailClickListener(activity, AppUtil.optString(product, "productId")));
        return convertView;
    }
}
