package com.quameza.android114.ui.mall;

import android.view.View;

import org.json.JSONObject;

/**
 * A group's checkout button opens the order form for that business; its tag is {"code": business
 * code}. Ordering needs the user's account, so a guest is sent to the login first.
 */
class CheckoutClickListener implements View.OnClickListener {
    final CartActivity activity;

    CheckoutClickListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isLoggedIn()) {
            activity.toLogin();
            return;
        }
        activity.openActivity("MallOrderInfoActivity", MallOrderInfoActivity.class, (JSONObject) v.getTag());
    }
}
