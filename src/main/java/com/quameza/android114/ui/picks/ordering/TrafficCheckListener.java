/*
 * Switches the traffic layer on SearchAroundMap's static map view on or off to match the button's
 * checked state.
 */
package com.quameza.android114.ui.picks.ordering;

import android.widget.CompoundButton;

class TrafficCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SearchAroundMap map;

    TrafficCheckListener(SearchAroundMap map) {
        this.map = map;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        SearchAroundMap.mapView.setTraffic(flag);
    }
}
