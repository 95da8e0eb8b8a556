/*
 * Shows a JSONArray of comments as an expandable list. Each comment is a group, and its only child
 * is a reply row with an input box plus reply and cancel buttons. Group rows show the comment
 * text, author, time and a show-reply button. Child rows connect the input and buttons to this
 * package's listener classes. Those listeners report to the CodeCommentActivity through its
 * handler, or send a request built in the shared submitParams object. ReplySubmitListener refills
 * that object on each submit.
 */
package com.quameza.android114.common.adapter.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.code.CodeCommentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此Adapter适用于点评列表
 * 
 */
public class CommentAdapter extends BaseExpandableListAdapter {

	// 需要关联的Activity
	CodeCommentActivity activity;
	// 点评列表
	private JSONArray comments;

	// 回复点评的参数
	JSONObject submitParams;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 * @param comments
	 * @param submitParams
	 */
	public CommentAdapter(CodeCommentActivity activity, JSONArray comments,
			JSONObject submitParams) {
		this.activity = activity;
		this.comments = comments;
		this.submitParams = submitParams;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No child object is exposed; getChildView builds the reply row from the group's comment
		// alone.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Always 0 in practice, since getChildrenCount gives every group exactly one child.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CommentChildHolder holder = null;
		if (convertView == null) {
			convertView = UiUtil.inflateView(activity,
					R.layout.code_comment_item2);

			holder = new CommentChildHolder(this);
			holder.replyButton = (Button) convertView.findViewById(R.id.reply);
			holder.cancelButton = (Button) convertView
					.findViewById(R.id.cancel);
			holder.replyContent = (EditText) convertView
					.findViewById(R.id.reContent);
			convertView.setTag(holder);
		} else {
			holder = (CommentChildHolder) convertView.getTag();
		}

		// Listeners are created on every bind, not only on inflation, because a recycled row may
		// now belong to another comment and must carry this group's position and id.
		String commentId = AppUtil.optString(AppUtil.getJsonObjectAt(comments,
				groupPosition), "id");
		holder.replyContent.setOnFocusChangeListener(new ReplyFocusListener(
				this, groupPosition));

		// ReplyActionListener reads this Integer tag to find the group when cancel is pressed.
		// Both buttons carry the EditText as their tag so their listeners can reach the typed
		// text.
		holder.replyContent.setTag(groupPosition);
		holder.replyButton.setTag(holder.replyContent);
		holder.replyButton
				.setOnClickListener(new ReplySubmitListener(this, commentId));

		holder.cancelButton.setTag(holder.replyContent);
		holder.cancelButton.setOnClickListener(new ReplyActionListener(this));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// 每个点评只有一个回复输入项
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		try {
			// Returns null instead of throwing when the position is outside the array.
			return comments.get(groupPosition);
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public int getGroupCount() {
		return comments.length();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CommentGroupHolder holder = null;
		if (convertView == null) {
			holder = new CommentGroupHolder(this);
			convertView = UiUtil.inflateView(activity, R.layout.code_comment_item);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.username = (TextView) convertView
					.findViewById(R.id.username);
			holder.commentTime = (TextView) convertView
					.findViewById(R.id.commentTime);
			holder.showReplyButton = (Button) convertView
					.findViewById(R.id.showreply);
			convertView.setTag(holder);
		} else {
			holder = (CommentGroupHolder) convertView.getTag();
		}

		JSONObject comment = AppUtil.getJsonObjectAt(comments, groupPosition);

		String replyStr = "";
		// For a reply with reUser "amy" and reContent "ok", the prefix is "@amy ok", which is 7
		// characters. Those first 7 characters of the shown text are greyed below. Without a
		// reUser the prefix is empty and so is the grey range.
		if (AppUtil.optString(comment, "reUser").length() > 0) {
			replyStr = "@"
					+ AppUtil.optString(comment, "reUser")
					+ " "
					+ AppUtil.optString(comment,
							"reContent");
		}

		String content = replyStr + "  "
				+ AppUtil.optString(comment, "content");
		holder.content.setTag(AppUtil.optString(comment,
				"id"));

		holder.content.setText(content);
		int color = activity.getResources().getColor(
				android.R.color.darker_gray);
		// The grey range stops at the end of the prefix, so the two spaces and the comment itself
		// keep the default colour.
		UiUtil.colorText(holder.content, 0, replyStr.length(), color);

		holder.username.setText(AppUtil.optString(comment, "username"));
		holder.commentTime.setText(AppUtil.optString(comment, "createDate"));
		// 如果点评已经展开，回复按钮不可见
		if (isExpanded) {
			holder.showReplyButton.setVisibility(View.GONE);
		} else {
			holder.showReplyButton.setVisibility(View.VISIBLE);
		}

		// The tag is the group position, which ReplyActionListener sends as the message's what.
		holder.showReplyButton.setOnClickListener(new ReplyActionListener(this));
		holder.showReplyButton.setTag(groupPosition);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
