package com.quameza.android114.ui.mall;

import android.widget.AdapterView;

/**
 * Base of the area spinners' listeners of AddressActivity: a spinner always has a selection, so
 * nothing is done when it has none.
 */
abstract class AbstractItemSelectListener implements AdapterView.OnItemSelectedListener {
    final AddressActivity addressActivity;

    AbstractItemSelectListener(AddressActivity addressActivity) {
        this.addressActivity = addressActivity;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
