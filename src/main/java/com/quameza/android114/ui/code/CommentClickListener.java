/*
 * Forwards every click on the view it is attached to into CodeCommentActivity.loadNextPage, which
 * drives paging of the comments.
 */
package com.quameza.android114.ui.code;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
	final CodeCommentActivity activity;

	CommentClickListener(CodeCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.loadNextPage();
	}
}
