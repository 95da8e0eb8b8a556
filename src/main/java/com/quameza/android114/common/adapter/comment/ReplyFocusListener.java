/*
 * Notifies the CodeCommentActivity's handler when a reply input gains focus. The message's what is
 * the input's group position and its arg1 is 3. Losing focus sends nothing.
 */
package com.quameza.android114.common.adapter.comment;

import android.os.Message;
import android.view.View;

/**
 * 
 * 描述：回复框焦点监听
 */
class ReplyFocusListener implements View.OnFocusChangeListener {
	private final int position;
	final CommentAdapter adapter;

	ReplyFocusListener(CommentAdapter adapter, int groupPosition) {
		this.adapter = adapter;
		this.position = groupPosition;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			// 回复框获得焦点时通知界面
			Message message = Message.obtain(adapter.activity.handler, position);
			message.arg1 = 3;
			message.sendToTarget();
		}
	}
}
