/*
 * Caches the reply button, cancel button and reply input of one comment child row.
 */
package com.quameza.android114.common.adapter.comment;

import android.widget.Button;
import android.widget.EditText;

class CommentChildHolder {

	Button replyButton;
	Button cancelButton;
	EditText replyContent;

	final CommentAdapter adapter;
	CommentChildHolder(CommentAdapter adapter){
		this.adapter = adapter;
	}
}
