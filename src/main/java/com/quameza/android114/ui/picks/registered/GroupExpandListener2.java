/*
 * Applies the same accordion rule to the favourites list of RegisteredMain: expanding one group
 * collapses each other group that is open.
 */
package com.quameza.android114.ui.picks.registered;

import android.widget.ExpandableListView;

/**
 * Keeps one hospital of the favourites open: expanding a group collapses the others.
 */
class GroupExpandListener2 implements ExpandableListView.OnGroupExpandListener {

    final RegisteredMain activity;

    GroupExpandListener2(RegisteredMain activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        ExpandableListView list = activity.favoriteList;
        // isGroupExpanded guards collapseGroup, so only open groups are touched and the
        // just-expanded group is left open.
        for (int i = 0, count = list.getExpandableListAdapter().getGroupCount(); i < count; i++) {
            if (i != groupPosition && list.isGroupExpanded(i)) {
                list.collapseGroup(i);
            }
        }
    }
}
