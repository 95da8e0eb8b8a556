/*
 * Holds a life channel row and finds its name text and picture views on first request, keeping
 * each so that rebinding a recycled row needs no further findViewById.
 */
package com.quameza.android114.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class LifeHomeViewHolder {
	LifeHomeAdapter adapter;
	private View itemView;
	private TextView nameView;
	private ImageView picView;

	/**
	 * itemView must contain lifeitemname and lifeitempic, or the getters return null.
	 */
	public LifeHomeViewHolder(LifeHomeAdapter lifeHomeAdapter, View itemView) {
		this.adapter = lifeHomeAdapter;
		this.itemView=itemView;
	}

	public TextView getNameView(){
		if (nameView == null) 
			nameView = (TextView) itemView.findViewById(R.id.lifeitemname);
		return nameView;
	}
	public ImageView getPicView(){
		if(picView==null)
			picView=(ImageView)itemView.findViewById(R.id.lifeitempic);
		return picView;
	}
}
