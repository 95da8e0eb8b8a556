/*
 * Submits a reply using the EditText stored in the clicked button's tag. Blank text shows an error
 * on that input. Otherwise the comment id and text go into the adapter's submitParams, and the
 * activity sends the request.
 */
package com.quameza.android114.common.adapter.comment;

import android.view.View;
import android.widget.EditText;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;

/**
 * 
 * 描述：回复功能监听 
 */
class ReplySubmitListener implements android.view.View.OnClickListener {
	private final String commentId;
	final CommentAdapter adapter;

	ReplySubmitListener(CommentAdapter adapter, String commentId) {
		this.adapter = adapter;
		this.commentId = commentId;
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() != null) {
			EditText replyInput = (EditText) view.getTag();
			String replyStr = replyInput.getText().toString();
			if (StringUtils.isBlank(replyStr)) {
				adapter.activity.showErrorOnView("回复内容", replyInput);
			} else {
				// submitParams is shared by the whole adapter, so each submit overwrites the
				// releateId and content left by the previous reply.
				adapter.submitParams = AppUtil.putSafely(adapter.submitParams,
						"releateId",
						commentId);
				adapter.submitParams = AppUtil.putSafely(adapter.submitParams, "content",
								replyStr);
				adapter.activity.sendRequest(
						"qrc-submit-comment", adapter.submitParams,
						1);
			}
		}
	}
}
