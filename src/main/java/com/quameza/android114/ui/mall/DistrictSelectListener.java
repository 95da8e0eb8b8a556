package com.quameza.android114.ui.mall;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;

/**
 * A chosen district fills the hot-zone spinner: from the cache of hot zones by district, or else
 * from a "query-addr" request for the hot zones of that district.
 */
class DistrictSelectListener extends AbstractItemSelectListener {

    DistrictSelectListener(AddressActivity activity) {
        super(activity);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (addressActivity.hotzoneCache.containsKey(id)) {
            addressActivity.fillSpinner(addressActivity.hotzoneSpinner,
                    (JSONArray) addressActivity.hotzoneCache.get(id));
        } else {
            addressActivity.queryAddress(id, "DISTRICT");
        }
    }
}
