/*
 * Caches the name text and picture views of one MalClassAdapter row, looking each up in the row
 * view on first use.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

/**
 * 
 * 描述：一级分类的内容持有者
 */
class MalClassHolder {
	private View itemView = null;
	private TextView nameText = null;
	private ImageView mallPic = null;
	final MalClassAdapter adapter;
	public MalClassHolder(MalClassAdapter adapter,View view) {
		this.adapter = adapter;
		this.itemView = view;
	}

	public TextView getNameText() {
		// The lookup runs once per holder, since the holder stays attached to one row view.
		if (nameText == null) {
			nameText = (TextView) itemView.findViewById(R.id.classname1);
		}
		return nameText;
	}

	public ImageView getMallPic() {
		if (mallPic == null) {
			mallPic = (ImageView) itemView.findViewById(R.id.mallpic);
		}
		return mallPic;
	}

}
