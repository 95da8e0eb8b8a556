/*
 * Routes clicks from the nearby-search screen to SearchAroundMap by view id. The list tab turns
 * markers off, resets paging and the cached list, and requests restaurants again. The map tab
 * turns markers on and redraws the location and restaurant overlays. The other ids recenter, zoom
 * in or out, or page.
 */
package com.quameza.android114.ui.picks.ordering;

import android.view.View;

import com.quameza.android114.ui.R;

class SearchAroundClickListener implements View.OnClickListener {
    final SearchAroundMap map;

    SearchAroundClickListener(SearchAroundMap map) {
        this.map = map;
    }

    public void onClick(View view) {
        int i = view.getId();
        switch (i) {
        case R.id.res_list:
            map.changeImage(R.id.res_list_img);
            map.setTabChecked(i);
            map.showMarkers = false;
            map.currentPage = 1;
            // Clearing restList and setting currentPage to 1 makes the list load start from the
            // first page.
            map.restList = null;
            map.requestRestaurants("3", 1);
            break;

        case R.id.res_map:
            map.changeImage(R.id.res_map_img);
            map.setTabChecked(i);
            map.showMarkers = true;
            map.initLocationOverlay();
            // Markers are redrawn from lastResult, so switching to the map sends no new request.
            map.addRestOverlay(map.lastResult);
            break;

        default:
            // An id matching none of these cases does nothing.
            switch (i) {
            case R.id.basePointbt:
                map.centerOnLocation();
                break;

            case R.id.addone:
                map.changeMapLevel(true);
                break;

            case R.id.subone:
                map.changeMapLevel(false);
                break;

            case R.id.pageup:
                map.odPage(true);
                break;

            case R.id.pagenext:
                map.odPage(false);
                break;
            }
            break;
        }
    }
}
