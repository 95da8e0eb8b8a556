/*
 * Deletes one gift card from the list of AddGiftCardActivity, using the position captured at bind
 * time. It hides the list once it is empty, then asks the adapter to redraw, which rebinds every
 * row with fresh positions.
 */
package com.quameza.android114.ui.orders;

import android.view.View;

class GiftCardRemoveListener implements View.OnClickListener {

	final GiftCardAdapter adapter;
	private final int position;

	GiftCardRemoveListener(GiftCardAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.giftCards.remove(position);
		if (adapter.activity.giftCards.size() == 0) {
			adapter.activity.giftCardList.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}
}
