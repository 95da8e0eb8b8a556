/*
 * Keeps the type and amount text views of one settlement row for reuse.
 */
package com.quameza.android114.common.adapter2;

import android.widget.TextView;

class SettlementHolder {
    final SettlementListAdapter owner;
    TextView              settleTypeView;
    TextView              settleMoneyView;

    SettlementHolder(SettlementListAdapter owner) {
        this.owner = owner;
    }
}
