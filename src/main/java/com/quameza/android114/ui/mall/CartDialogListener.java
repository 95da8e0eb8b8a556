/*
 * Opens CartActivity from the product page. Since which is not checked, every dialog button this
 * listener is set on does the same.
 */
package com.quameza.android114.ui.mall;

import android.content.DialogInterface;

/**
 * "去购物车" of the added-to-cart dialog opens the cart.
 */
class CartDialogListener implements DialogInterface.OnClickListener {
    final MallProductDetail activity;

    CartDialogListener(MallProductDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openActivity("CartActivity", CartActivity.class);
    }
}
