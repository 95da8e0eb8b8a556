package com.quameza.android114.ui.picks.hotel;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher of the hotel search screen's fields; subclasses react in onTextChanged.
 */
abstract class HotelTextWatcher implements TextWatcher {

    final MainHotelActivity hotelActivity;

    HotelTextWatcher(MainHotelActivity activity) {
        this.hotelActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
