/*
 * Caches the child views of one list row, so each lookup by id runs once per row view. Each getter
 * finds its view on the first call and returns the stored reference after that.
 */
package com.quameza.android114.ui.liyin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class LiYinViewHolder {

	private View itemView;
	private TextView nameView;

	private ImageView arrowView;
	private ImageView mallPicView;

	final LiYinAdapter owner;

	public LiYinViewHolder(LiYinAdapter owner, View itemView) {
		this.owner = owner;
		this.itemView = itemView;
	}

	public TextView getNameView() {
		// If the id is not in the row layout, findViewById gives null, and the lookup is repeated
		// on the next call.
		if (nameView == null)
			nameView = (TextView) itemView.findViewById(R.id.classname1);
		return nameView;
	}

	public ImageView getMallPicView() {
		if (mallPicView == null)
			mallPicView = (ImageView) itemView.findViewById(R.id.mallpic);
		return mallPicView;
	}

	public ImageView getArrowView() {
		if (arrowView == null)
			arrowView = (ImageView) itemView.findViewById(R.id.jiantao);
		return arrowView;
	}

}
