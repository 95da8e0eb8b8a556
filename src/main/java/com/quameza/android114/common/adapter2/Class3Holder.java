/*
 * Caches the name text and vertical-line views of one Class3Adapter row, looking each up only on
 * first use.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.ui.R;

/**
 * 
 * 描述：对应的持有者
 */
class Class3Holder {
	private View itemView = null;
	private TextView nameText = null;
	private LinearLayout verticalLine = null;
	final Class3Adapter adapter;
	public Class3Holder(Class3Adapter adapter,View view) {
		this.adapter = adapter;
		this.itemView = view;
	}

	public TextView getNameText() {
		// findViewById runs once per holder; later calls return the stored view, because a holder
		// stays with the same row view.
		if (nameText == null) {
			nameText = (TextView) itemView.findViewById(R.id.classname3);
		}
		return nameText;
	}
	
	public LinearLayout getVerticalLine(){
		if(verticalLine==null){
			verticalLine = (LinearLayout) itemView.findViewById(R.id.vertical_line);
		}
		return verticalLine;
	}

}
