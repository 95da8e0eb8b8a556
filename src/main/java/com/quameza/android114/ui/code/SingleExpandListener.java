/*
 * Keeps at most one comment group open. When a group expands, every other expanded group in the
 * list is collapsed; expanding group 2 while group 0 is open collapses group 0.
 */
package com.quameza.android114.ui.code;

import android.widget.ExpandableListView;

class SingleExpandListener implements ExpandableListView.OnGroupExpandListener {
	final CodeCommentActivity activity;

	SingleExpandListener(CodeCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		for (int i = 0, count = this.activity.commentList
				.getExpandableListAdapter().getGroupCount(); i < count; i++) {
			if (i != groupPosition
					&& this.activity.commentList.isGroupExpanded(i)) {
				this.activity.commentList.collapseGroup(i);
			}
		}
	}
}
