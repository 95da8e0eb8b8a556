/*
 * Caches the name and message text views of one inflated phone-list row: each is looked up in the
 * row view on first request and reused after that.
 */
package com.quameza.android114.ui.query;

import android.view.View;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class PhoneItemHolder {
	private View root;
	private TextView nameView;
	private TextView msgView;
	final PhoneListAdapter adapter;
	
	public PhoneItemHolder(PhoneListAdapter adapter,View root){
		this.adapter = adapter;
		this.root = root;
	}
	public TextView getNameView(){
		if(nameView == null){
			nameView =(TextView) this.root.findViewById(R.id.name);
		}
		return nameView;
	}
	public TextView getMsgView(){
		if(msgView == null){
			msgView = (TextView) this.root.findViewById(R.id.msg);
		}
		return msgView;
	}
}
