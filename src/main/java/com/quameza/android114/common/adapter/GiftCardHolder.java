package com.quameza.android114.common.adapter;

import android.view.View;
import android.widget.TextView;

import com.quameza.android114.ui.R;

/**
 * Caches the gift card row's text views. Each getter looks its view up on first use and reuses it
 * afterwards.
 */
class GiftCardHolder {
    final GiftCardAdapter owner;
    private View itemView;

    private TextView cardNumberView;
    private TextView amountView;
    private TextView balanceView;
    private TextView expiredDateView;
    private TextView statusView;

    public GiftCardHolder(GiftCardAdapter owner,View itemView){
        this.owner = owner;
        this.itemView = itemView;
    }

    public TextView getCardNumberView() {
        if (cardNumberView == null) {
            // If the layout has no such id, the field stays null and the lookup repeats on every
            // call.
            cardNumberView = ((TextView) itemView.findViewById(R.id.cardNumber));
        }
        return cardNumberView;
    }

    public TextView getAmountView() {
        if (amountView == null) {
            amountView = ((TextView) itemView.findViewById(R.id.amount));
        }
        return amountView;
    }

    public TextView getBalanceView() {
        if (balanceView == null) {
            balanceView = ((TextView) itemView.findViewById(R.id.balance));
        }
        return balanceView;
    }

    public TextView getExpiredDateView() {
        if (expiredDateView == null) {
            expiredDateView = ((TextView) itemView.findViewById(R.id.expiredDate));
        }
        return expiredDateView;
    }

    public TextView getStatusView() {
        if (statusView == null) {
            statusView = ((TextView) itemView.findViewById(R.id.giftCardStatusCH));
        }
        return statusView;
    }
}
