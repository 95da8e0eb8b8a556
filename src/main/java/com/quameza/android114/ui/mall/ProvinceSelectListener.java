package com.quameza.android114.ui.mall;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;

/**
 * A chosen province fills the city spinner: from the cache of cities by province, or else from a
 * "query-addr" request for the cities of that province.
 */
class ProvinceSelectListener extends AbstractItemSelectListener {

    ProvinceSelectListener(AddressActivity activity) {
        super(activity);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (addressActivity.cityCache.containsKey(id)) {
            addressActivity.cities = (JSONArray) addressActivity.cityCache.get(id);
            addressActivity.fillSpinner(addressActivity.citySpinner, addressActivity.cities);
        } else {
            addressActivity.queryAddress(id, "PROVINCE");
        }
    }
}
