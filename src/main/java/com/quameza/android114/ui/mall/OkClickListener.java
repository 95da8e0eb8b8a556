package com.quameza.android114.ui.mall;

import android.view.View;
import android.widget.Spinner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leaves the chosen area in SelectionHolder under "city" for the consignee form and closes the
 * page: the ids of province, city, district and hot zone, and their names joined as "alladdr"
 * (without the hot zone placeholder "无", whose id is -1).
 */
class OkClickListener implements View.OnClickListener {
    final AddressActivity activity;

    OkClickListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Spinner[] spinners = {activity.provinceSpinner, activity.citySpinner, activity.districtSpinner,
                activity.hotzoneSpinner};
        String[] keys = {"province", "city", "district", "hotzone"};
        JSONObject selected = new JSONObject();
        StringBuilder allAddr = new StringBuilder();
        try {
            for (int i = 0; i < spinners.length; i++) {
                long id = spinners[i].getSelectedItemId();
                selected.put(keys[i], id);
                if (id != -1) {
                    allAddr.append(spinners[i].getSelectedItem());
                }
            }
            selected.put("alladdr", allAddr.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SelectionHolder.getAll().put("city", selected);
        activity.finish();
    }
}
