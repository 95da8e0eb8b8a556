/*
 * Caches the child views of one inflated gift card row. GiftCardAdapter stores a holder as the
 * row's tag and calls its getters on every bind.
 */
package com.quameza.android114.ui.orders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class GiftCardViewHolder {

	final GiftCardAdapter adapter;
	View itemView;
	TextView nameView;
	TextView valueView;
	TextView expireView;
	TextView mianzhiView;
	Button delButton;

	public GiftCardViewHolder(GiftCardAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}
	
	/**
	 * Each getter looks up its view with findViewById only on first use and returns the cached
	 * view afterwards, so a reused row is not searched again.
	 */
	public Button getDelButton() {
		if (delButton == null) {
			delButton = (Button) itemView
					.findViewById(R.id.del);
		}
		return delButton;
	}
	
	public TextView getExpireView() {
		if (expireView == null) {
			expireView = (TextView) itemView
					.findViewById(R.id.giftexpire);
		}
		return expireView;
	}
	
	public TextView getMianzhiView() {
		if (mianzhiView == null) {
			mianzhiView = (TextView) itemView
					.findViewById(R.id.giftmianzhi);
		}
		return mianzhiView;
	}
	
	public TextView getNameView() {
		if (nameView == null) {
			nameView = (TextView) itemView
					.findViewById(R.id.giftname);
		}
		return nameView;
	}

	public TextView getValueView() {
		if (valueView == null) {
			valueView = (TextView) itemView
					.findViewById(R.id.giftvalue);
		}
		return valueView;
	}
}
