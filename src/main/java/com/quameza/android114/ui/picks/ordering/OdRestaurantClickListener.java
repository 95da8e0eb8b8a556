/*
 * Turns a tap on a restaurant list row into a launch of the detail screen. The restaurant id and
 * the three marks come from tags on the row's child views. Coordinates and name come from the
 * adapter's JSON item at that position. Before opening RestaurantDatail with these params, it
 * stores the activity's province and city as settings and puts the city into the app's shared
 * data.
 */
package com.quameza.android114.ui.picks.ordering;

import android.view.View;
import android.widget.AdapterView;

import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

class OdRestaurantClickListener implements AdapterView.OnItemClickListener {
    final OdRestaurantActivity restaurantActivity;

    OdRestaurantClickListener(OdRestaurantActivity activity) {
        restaurantActivity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int i, long id) {
        // Each tag is cast to String, so the row must have been bound with String tags (or none)
        // on these four views.
        String restaurantId = (String) view.findViewById(R.id.od_name)
                .getTag();
        String tasteMark = (String) view
                .findViewById(R.id.od_cookStyle).getTag();
        String servMark = (String) view.findViewById(R.id.od_pmoney)
                .getTag();
        String envMark = (String) view.findViewById(R.id.od_addr)
                .getTag();
        JSONObject item = (JSONObject) parent.getAdapter().getItem(
                i);

        try {
            JSONObject params = new JSONObject();
            params.put("od_id", restaurantId);
            params.put("tasteMark", tasteMark);
            params.put("servMark", servMark);
            params.put("envMark", envMark);
            // getString throws JSONException when mapx, mapy or name is absent, which skips both
            // the settings writes and the launch.
            params.put("mapxMapabc", item.getString("mapx"));
            params.put("mapyMapabc", item.getString("mapy"));
            params.put("name", item.getString("name"));
            params.put("isMap", false);

            AppRepository repository = AppRepository.getInstance(this.restaurantActivity.activity);
            repository.saveSetting("resProvince",
                    this.restaurantActivity.province);
            repository.saveSetting("resCity",
                    this.restaurantActivity.city);
            this.restaurantActivity.app.getSharedData().put("city",
                    this.restaurantActivity.city);
            this.restaurantActivity.openActivity("RestaurantDatail",
                    RestaurantDatail.class, params);
        } catch (JSONException e) {
            // A failure is only logged, so the tap then has no visible effect.
            AppUtil.logVerbose("OdRestaurantActivity"
                    + e.toString());
        }
    }
}
