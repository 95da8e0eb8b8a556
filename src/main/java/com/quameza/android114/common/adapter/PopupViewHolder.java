/*
 * Holds a popup row's root view and finds its check image and text view on first request, caching
 * both so later binds skip findViewById.
 */
package com.quameza.android114.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class PopupViewHolder{
	
	private View itemView;
	PopupListAdapter adapter;
	private ImageView image;
	public ImageView getImage() {
		if(image==null)
			image=(ImageView)itemView.findViewById(R.id.img);
		return image;
	}
	public TextView getText() {
		if(textView==null)
			textView=(TextView)itemView.findViewById(R.id.text);
		return textView;
	}
	private TextView textView;
	/**
	 * convertView must contain the img and text ids, or the getters return null.
	 */
	public PopupViewHolder(PopupListAdapter adapter, View convertView) {
		this.adapter=adapter;
		this.itemView=convertView;
	}
	
}
