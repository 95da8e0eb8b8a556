/*
 * Dispatches the consignee form's clicks, by view id, to ConsigneeEditActivity; ids other than the
 * area and OK are ignored.
 */
package com.quameza.android114.ui.mall;

import android.view.View;

import com.quameza.android114.ui.R;

/**
 * The consignee form's clicks: the area opens AddressActivity, OK saves the form.
 */
class ConsigneeClickListener implements View.OnClickListener {
    final ConsigneeEditActivity activity;

    ConsigneeClickListener(ConsigneeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addr:
                // The picked area comes back through SelectionHolder under "city", which the form
                // reads when it shows again.
                activity.openActivity("MallAddressActivity", AddressActivity.class);
                break;
            case R.id.ok:
                activity.submit();
                break;
            default:
                break;
        }
    }
}
