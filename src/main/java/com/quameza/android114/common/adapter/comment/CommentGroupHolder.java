/*
 * Caches the content, author, time and show-reply views of one comment group row.
 */
package com.quameza.android114.common.adapter.comment;

import android.widget.Button;
import android.widget.TextView;

class CommentGroupHolder {
	TextView content;
	TextView username;
	TextView commentTime;
	Button showReplyButton;

	final CommentAdapter adapter;
	CommentGroupHolder(CommentAdapter adapter){
		this.adapter = adapter;
	}
}
