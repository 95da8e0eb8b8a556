/*
 * Item click handler for the nearby-search list. It reads the restaurant id and three marks from
 * String tags on the row's child views, takes the adapter's JSON item at the tapped position, and
 * passes them all to SearchAroundMap.getRestDetailInfo.
 */
package com.quameza.android114.ui.picks.ordering;

import android.view.View;
import android.widget.AdapterView;

import com.quameza.android114.ui.R;

import org.json.JSONObject;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final SearchAroundMap map;

    SearchResultClickListener(SearchAroundMap map) {
        this.map = map;
    }

    public void onItemClick(AdapterView parent, View view, int i, long id) {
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
        map.getRestDetailInfo(restaurantId, tasteMark, servMark, envMark, item);
    }
}
