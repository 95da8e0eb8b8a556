package com.quameza.android114.ui.picks.hotel;

import java.util.HashMap;

/**
 * The province and city picked in ProvinceActivity, handed back to MainHotelActivity: "province"
 * holds "id,name", "city" the city's JSONObject.
 */
class AddressHolder {

    private static final HashMap selection = new HashMap();

    static HashMap getSelection() {
        return selection;
    }

    static void clear() {
        selection.clear();
    }
}
