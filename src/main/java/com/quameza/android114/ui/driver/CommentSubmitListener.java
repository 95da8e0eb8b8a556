/*
 * Handles the submit button of an expanded order row by reading the typed comment and star score
 * from that row's view when clicked and forwarding them to the fragment's submitComment; an empty
 * comment only shows a short toast.
 */
package com.quameza.android114.ui.driver;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

class CommentSubmitListener implements View.OnClickListener {
	final OrderListAdapter adapter;
    private final View view;

    CommentSubmitListener(final OrderListAdapter adapter, final View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
	public void onClick(final View v1) {
		// The button's tag holds the order JSONObject, which OrderListAdapter.getView sets before
		// it attaches this listener.
		final JSONObject obj = (JSONObject) v1.getTag();
		final EditText commentEdit = (EditText) view.findViewById(R.id.driver_r_content);
        final RatingBar scoreRatingBar = (RatingBar) view.findViewById(R.id.ratingbar_score);
		final String comment = commentEdit.getText().toString();
		final float score = scoreRatingBar.getRating();
		if (StringUtils.isEmpty(comment)) {
			UiUtil.showToast(adapter.orderFragment.context, "请输入评论内容！", 500);
		} else {
			 adapter.orderFragment.submitComment(obj, comment, score);
		}
	}
}
