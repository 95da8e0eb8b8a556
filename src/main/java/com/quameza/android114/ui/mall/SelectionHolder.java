package com.quameza.android114.ui.mall;

import java.util.HashMap;

/**
 * Values one page picks for the page that opened it: AddressActivity leaves the chosen area under
 * "city", and ConsigneeEditActivity takes it (and clears the holder) when it shows again.
 */
class SelectionHolder {
    private static final HashMap selections = new HashMap();

    static HashMap getAll() {
        return selections;
    }

    static void clear() {
        selections.clear();
    }
}
