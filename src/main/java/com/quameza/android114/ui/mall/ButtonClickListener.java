/*
 * Routes clicks on the product page's views, by view id, to actions on MallProductDetail; any
 * other id does nothing.
 */
package com.quameza.android114.ui.mall;

import android.view.View;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

/**
 * The product page's buttons: add to cart, order by phone (the 114 line), and the detail
 * description page.
 */
class ButtonClickListener implements View.OnClickListener {
    final MallProductDetail activity;

    ButtonClickListener(MallProductDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addcart:
                activity.addToCart();
                break;
            case R.id.phoneorder:
                // Asks to confirm the call, passing the product's "name" from commodityInfo and
                // the tag "MALL".
                UiUtil.confirmCall(activity, AppUtil.optString(activity.commodityInfo, "name"), "MALL");
                break;
            case R.id.info_layout:
                // The description page receives the whole commodityInfo object as its data.
                activity.openActivity("MallShoppingInfo", MallShoppingInfo.class, activity.commodityInfo);
                break;
            default:
                break;
        }
    }
}
