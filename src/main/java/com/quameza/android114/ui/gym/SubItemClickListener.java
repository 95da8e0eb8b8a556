package com.quameza.android114.ui.gym;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

/**
 * A tap on a sub row commits the open section and searches again from page 1. The first sub row
 * ("all") keeps the selected group as it is; another row narrows it: a zone (or radius) of the
 * district, a sub-category, or one value of the filter, sent under the filter's conditions key.
 * With the group's own "all" row selected the section's choice is dropped.
 */
class SubItemClickListener implements AdapterView.OnItemClickListener {
    final GymHome home;

    SubItemClickListener(GymHome home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject group = (JSONObject) home.groupList.getAdapter().getItem(
                home.groupAdapter.getSelectedPosition());
        JSONObject sub = (JSONObject) parent.getAdapter().getItem(position);
        TextView label = (TextView) home.filterLabels[home.currentGroup - 1];
        if (group == null) {
            String all = home.getResources().getString(R.string.all);
            if (home.currentGroup == 1) {
                home.districtId = null;
                home.zoneId = null;
                home.districtIndex = 0;
                label.setText(all);
            } else if (home.currentGroup == 2) {
                home.categoryId = null;
                home.categoryIndex = 0;
                home.resetFilter();
                label.setText(all);
            } else {
                home.resetFilter();
            }
        } else {
            home.applySelection();
            if (sub != null) {
                String name = AppUtil.optString(sub, "name");
                if (home.currentGroup == 1) {
                    home.zoneId = AppUtil.optLong(sub, "id");
                } else if (home.currentGroup == 2) {
                    home.categoryId = AppUtil.optLong(sub, "id");
                    home.categoryLabel = name;
                } else {
                    home.filterKey = AppUtil.optString(group, "conditions");
                    home.filterValue = AppUtil.optString(sub, "id");
                    home.filterLabel = name;
                }
                label.setText(name);
            }
        }
        home.toggleMenu();
        home.pageIndex = 1;
        home.listAdapter = null;
        home.loadPhones(true, 1, true);
    }
}
