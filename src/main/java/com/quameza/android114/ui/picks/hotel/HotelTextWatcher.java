package com.quameza.android114.ui.picks.hotel;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher of the hotel search screen's fields; subclasses react in onTextChanged.
 */
abstract class HotelTextWatcher implements TextWatcher {

    HotelTextWatcher(MainHotelActivity activity) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
