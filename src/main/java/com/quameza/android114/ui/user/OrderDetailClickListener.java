/*
 * Click handler that wraps the stored product id in a JSON object under "id" and asks the owning
 * activity to open MallProductDetail with it.
 */
package com.quameza.android114.ui.user;

import android.view.View;

import com.quameza.android114.ui.mall.MallProductDetail;

import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailClickListener implements View.OnClickListener {

    final UserOrdingDetailActivity activity;
    private String productId;
    public OrderDetailClickListener(UserOrdingDetailActivity activ_, String productId) {

        this.activity = activ_;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        JSONObject obj = new JSONObject();
        // If the put fails, only the stack trace is printed and the screen still opens with an
        // empty object.
        try {
            obj.put("id",productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Opens the product detail screen for the clicked product
        activity.openActivity("MallProductDetail", MallProductDetail.class, obj);
    }
}
