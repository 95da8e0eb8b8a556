/*
 * Drives the comment list from messages. what is the group position and arg1 picks the action: 1
 * expands, 2 collapses, 3 selects child 1 of that group. A what of -1 and any other arg1 value are
 * ignored.
 */
package com.quameza.android114.ui.code;

import android.os.Handler;
import android.os.Message;

class GroupActionHandler extends Handler {
	final CodeCommentActivity activity;

	GroupActionHandler(CodeCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != -1) {
			if (msg.arg1 == 1) {
				this.activity.commentList.expandGroup(msg.what);
			} else if (msg.arg1 == 2) {
				this.activity.commentList.collapseGroup(msg.what);
			} else if (msg.arg1 == 3) {
				this.activity.commentList.setSelectedChild(msg.what, 1, false);
			}
		}
	}
}
