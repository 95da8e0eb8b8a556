package com.quameza.android114.ui.mall;

import android.content.DialogInterface;

/**
 * Closes the dialog of the order's prompts; the form stays as it is.
 */
class OrderConfirmListener implements DialogInterface.OnClickListener {
    final MallOrderInfoActivity activity;

    OrderConfirmListener(MallOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
