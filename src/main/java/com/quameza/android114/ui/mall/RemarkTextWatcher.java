package com.quameza.android114.ui.mall;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A change of the delivery date, the remark, the consignee or the invoice name updates the notice
 * of what is still missing.
 */
class RemarkTextWatcher implements TextWatcher {
    final MallOrderInfoActivity activity;

    RemarkTextWatcher(MallOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.checkInput();
    }
}
