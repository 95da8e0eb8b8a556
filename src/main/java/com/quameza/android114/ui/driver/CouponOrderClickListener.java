/*
 * Opens the coupon order list page through the fragment's openPage, passing a fresh JSONObject
 * whose "businessId" is 68.
 */
package com.quameza.android114.ui.driver;

import android.view.View;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.picks.couponOrder.CouponOrderListActivity;

import org.json.JSONObject;

class CouponOrderClickListener implements View.OnClickListener {
    final MyOrderFragment orderFragment;
    
    CouponOrderClickListener(final MyOrderFragment orderFragment){
        this.orderFragment = orderFragment;
    }

    @Override
    public void onClick(View v) {
        // A new parameter object is built on every click, so no state carries over between
        // openings.
        orderFragment.openPage("CouponOrderList", CouponOrderListActivity.class,
                AppUtil.putSafely(new JSONObject(), "businessId", 68));
    }

}
