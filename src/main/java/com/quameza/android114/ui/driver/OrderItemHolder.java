/*
 * Caches the child views of one order row for OrderListAdapter, which keeps the holder as the
 * row's tag. Each getter looks its view up by id in the row on its first call and returns the
 * stored field afterwards. The comment edit and score bar use the same ids that
 * CommentSubmitListener looks up in the row when submitting. The adapter reads the comment flag's
 * visibility back to decide whether the expanded row is editable.
 */
package com.quameza.android114.ui.driver;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class OrderItemHolder {
  final OrderListAdapter adapter;

    TextView dateView;
    TextView orderIdView;
    TextView statusView;
    TextView nameView;
    RatingBar driverRatingBar;
    TextView commentFlagView;
    /**
     * Expandable section holding the comment form; it is shown only for the selected row.
     */
    LinearLayout commentLayout;
    Button commentButton;
    RatingBar scoreRatingBar;
    EditText commentEdit;
    /**
     * Arrow image switched between the top and bottom drawables as the row expands or collapses.
     */
    ImageView liftImage;
    /**
     * Clickable header area; the adapter attaches a new ToggleExpandListener to it on every bind.
     */
    LinearLayout contentLayout;
	View itemView;

    public OrderItemHolder( final OrderListAdapter adapter, final View itemView) {
    	this.adapter = adapter;
        this.itemView = itemView;
    }

    public LinearLayout getContentLayout() {
    	if(contentLayout == null)
    		contentLayout = (LinearLayout)itemView.findViewById(R.id.layout);
		return contentLayout;
	}

    public ImageView getLiftImage() {
    	if(liftImage == null){
    		liftImage = (ImageView)itemView.findViewById(R.id.img_lift);
    	}
    	return liftImage;
    }

	public Button getCommentButton() {
		if(commentButton == null)
			commentButton = (Button)itemView.findViewById(R.id.comment);
		return commentButton;
	}

	public LinearLayout getCommentLayout() {
	    	if(commentLayout == null)
	    		commentLayout = (LinearLayout)itemView.findViewById(R.id.commt_layout);
			return commentLayout;
	}

	public EditText getCommentEdit() {
        if (this.commentEdit == null) {
            this.commentEdit = (EditText) itemView.findViewById(R.id.driver_r_content);
        }
        return this.commentEdit;
    }

	/**
	 * Star score the user gives with a comment, distinct from getDriverRatingBar; when a comment
	 * already exists, the adapter fills it from "driverSatr" and disables it.
	 */
	public RatingBar getScoreRatingBar() {
        if (this.scoreRatingBar == null) {
            this.scoreRatingBar = (RatingBar) itemView.findViewById(R.id.ratingbar_score);
        }
        return this.scoreRatingBar;
    }

	public TextView getCommentFlagView() {
        if (this.commentFlagView == null) {
            this.commentFlagView = (TextView) itemView.findViewById(R.id.driver_iscomment);
        }
        return this.commentFlagView;
    }


    public TextView getDateView() {
        if (this.dateView == null) {
            this.dateView = (TextView) itemView.findViewById(R.id.driver_date);
        }
        return this.dateView;
    }

    public TextView getOrderIdView() {
        if (this.orderIdView == null) {
            this.orderIdView = (TextView) itemView.findViewById(R.id.driver_id);
        }
        return this.orderIdView;
    }

    public TextView getStatusView() {
        if (this.statusView == null) {
            this.statusView = (TextView) itemView.findViewById(R.id.driver_status);
        }
        return this.statusView;
    }

    public RatingBar getDriverRatingBar() {
        if (this.driverRatingBar == null) {
            this.driverRatingBar = (RatingBar) itemView.findViewById(R.id.ratingbar_driver);
        }
        return this.driverRatingBar;
    }

    public TextView getNameView() {
        if (this.nameView == null) {
            this.nameView = (TextView) itemView.findViewById(R.id.driverName);
        }
        return this.nameView;
    }

}
