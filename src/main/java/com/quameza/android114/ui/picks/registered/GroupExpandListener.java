/*
 * Accordion behaviour for the detail activity's expandable list: when a group expands, each other
 * expanded group is collapsed, so only the newly expanded group stays open.
 */
package com.quameza.android114.ui.picks.registered;

import android.widget.ExpandableListView;

/**
 * Keeps one kind of appointment open: expanding a group collapses the others.
 */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final RegisteredDetailActivity activity;

    GroupExpandListener(RegisteredDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        ExpandableListView list = activity.detailList;
        // The group count comes from the list's adapter on each expand, and the group just
        // expanded is skipped.
        for (int i = 0, count = list.getExpandableListAdapter().getGroupCount(); i < count; i++) {
            if (i != groupPosition && list.isGroupExpanded(i)) {
                list.collapseGroup(i);
            }
        }
    }
}
