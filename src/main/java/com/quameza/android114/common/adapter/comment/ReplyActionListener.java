/*
 * Handles two buttons of the comment list, told apart by view id. The show-reply button sends its
 * own tagged group position to the activity's handler with arg1 1. The cancel button clears the
 * reply input, then sends the group position tagged on that input with arg1 2. Clicks from any
 * other id are ignored.
 */
package com.quameza.android114.common.adapter.comment;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.quameza.android114.ui.R;

/**
 * 
 * 描述：回复和撤消按钮监听
 */
class ReplyActionListener implements View.OnClickListener {

	final CommentAdapter adapter;
	ReplyActionListener(CommentAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (R.id.showreply == view.getId()) {
			// 展开显示回复按钮的点评
			Message message = Message.obtain(adapter.activity.handler,
					((Integer) view.getTag()).intValue());
			message.arg1 = 1;
			message.sendToTarget();
		} else if (view.getId() == R.id.cancel) {
			EditText replyInput = (EditText) view.getTag();
			replyInput.setText("");

			// 取消回复按钮，收缩扩展的点评列表
			Message message = Message.obtain(adapter.activity.handler,
					((Integer) replyInput.getTag()).intValue());
			message.arg1 = 2;
			message.sendToTarget();

		}
	}
}
