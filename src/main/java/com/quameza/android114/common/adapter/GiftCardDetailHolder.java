package com.quameza.android114.common.adapter;

import android.view.View;
import android.widget.TextView;

import com.quameza.android114.ui.R;

/**
 * Caches the detail row's text views. Each getter finds its view on first use only.
 */
class GiftCardDetailHolder {
    final GiftCardDetailAdapter owner;
    private View itemView;

    private TextView changeAmountView;
    private TextView afterAmountView;
    private TextView occurTimeView;
    private TextView remarkView;



    public GiftCardDetailHolder(GiftCardDetailAdapter owner, View itemView) {
        this.owner = owner;
        this.itemView = itemView;
    }

    public TextView getChangeAmountView() {
        if (changeAmountView == null) {
            // If the id is missing from the layout, the field stays null and the lookup repeats on
            // every call.
            changeAmountView = ((TextView) itemView.findViewById(R.id.change_amount));
        }
        return changeAmountView;
    }

    public TextView getAfterAmountView() {
        if (afterAmountView == null) {
            afterAmountView = ((TextView) itemView.findViewById(R.id.after_amount));
        }
        return afterAmountView;
    }

    public TextView getOccurTimeView() {
        if (occurTimeView == null) {
            occurTimeView = ((TextView) itemView.findViewById(R.id.occur_time));
        }
        return occurTimeView;
    }

    public TextView getRemarkView() {
        if (remarkView == null) {
            remarkView = ((TextView) itemView.findViewById(R.id.remark));
        }
        return remarkView;
    }

}
