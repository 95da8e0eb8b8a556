package com.quameza.android114.ui.gym;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a group row (district, category or filter) marks it as selected and shows its children
 * in the sub list. The choice is committed when a sub row is tapped.
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GymHome home;

    GroupItemClickListener(GymHome home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        home.groupAdapter.setSelectedPosition(position);
        home.groupAdapter.notifyDataSetChanged();
        home.loadSubGroup(position);
    }
}
