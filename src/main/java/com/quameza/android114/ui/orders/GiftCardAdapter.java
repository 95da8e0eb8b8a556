/*
 * Adapts the giftCards list of AddGiftCardActivity to the card list view. Each card's number,
 * balance, expiry date and amount are bound into a reused row, and the row's delete button is tied
 * to its position.
 */
package com.quameza.android114.ui.orders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

class GiftCardAdapter extends BaseAdapter {

	final AddGiftCardActivity activity;

	GiftCardAdapter(AddGiftCardActivity addGiftCardActivity) {
		activity = addGiftCardActivity;
	}

	@Override
	public int getCount() {
		// Reads the activity's current list on each call, so a list swapped in by onResume shows
		// after the next redraw.
		return activity.giftCards.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftCardViewHolder holder;
		if (convertView == null) {
			convertView = activity.activity.getLayoutInflater().inflate(
					R.layout.giftcard_item, null);
			holder = new GiftCardViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GiftCardViewHolder) convertView.getTag();
		}

		JSONObject gcObj = (JSONObject) activity.giftCards.get(position);
		holder.getNameView().setText(AppUtil.optString(gcObj, "cardNumber"));
		holder.getValueView().setText(
				"\uffe5" + AppUtil.optDouble(gcObj, "balance"));
		holder.getExpireView().setText(AppUtil.optString(gcObj, "expiredDate"));
		holder.getMianzhiView().setText(
				"\uffe5" + AppUtil.optDouble(gcObj, "amount"));
		// A new remove listener is attached on every bind. After a removal and redraw, each button
		// therefore carries its row's updated position.
		holder.getDelButton().setOnClickListener(
				new GiftCardRemoveListener(this, position));

		return convertView;
	}
}
