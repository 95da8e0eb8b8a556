package com.quameza.android114.ui.mall;

import android.view.View;
import android.widget.CompoundButton;

import com.quameza.android114.ui.R;

/**
 * The invoice toggle shows or hides the invoice fields and loads the business's invoice types
 * and contents the first time it is switched on; either toggle updates the notice.
 */
class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MallOrderInfoActivity activity;

    ToggleCheckListener(MallOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.isinvoice) {
            activity.needInvoiceLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (isChecked && !activity.invoiceLoaded) {
                activity.requestInvoiceInfo();
            }
        }
        activity.checkInput();
    }
}
