/*
 * Recomputes the amount still to pay whenever the use-balance box changes. It starts again from
 * the order's totalAmount and takes off the voucher, then the gift cards, then the account balance
 * when the box is checked. The results are written back to the fields and labels of
 * OrdersInitBatchPayActivity.
 */
package com.quameza.android114.ui.orders;

import android.widget.CompoundButton;

import com.quameza.android114.common.util.AppUtil;

class BalanceCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final OrdersInitBatchPayActivity activity;
	
	BalanceCheckedListener(OrdersInitBatchPayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		double prodAmount = AppUtil.optDouble(activity.orderData, "totalAmount");
        double balance = AppUtil.optDouble(activity.orderData, "balance");
        // Worked example for the checked case: total 100, voucher 10, gift cards 30 and balance
        // 50. The voucher leaves 90, the cards leave 60 with 30 of card used, and the balance
        // leaves 10 with 50 of balance used.
        activity.needPay = prodAmount;
		if (isChecked) {
			if (activity.voucherAmount > 0) {
				activity.needPay = activity.subtract(activity.needPay, activity.voucherAmount);
			}

			if (activity.giftCardTotal > 0) {
				if (activity.needPay <= activity.giftCardTotal) {
					activity.usedGiftCardAmount = activity.needPay;
					activity.needPay = 0;
				} else {
					activity.updateNeedPay(activity.needPay, activity.giftCardTotal);
					activity.usedGiftCardAmount = activity.giftCardTotal;
				}
			}

			if (activity.needPay <= balance) {
				activity.usedBalanceAmount = activity.needPay;
				activity.needPay = 0;
			} else {
				activity.needPay = activity.subtract(activity.needPay, balance);
				activity.usedBalanceAmount = balance;
			}
		} else {
			// When unchecked, no balance is used, and the voucher and card steps go through
			// updateNeedPay, which floors the result at 0.
			activity.usedBalanceAmount = 0;
			if (activity.voucherAmount > 0) {
				activity.updateNeedPay(activity.needPay, activity.voucherAmount);
			}
			if (activity.giftCardTotal > 0) {
				if (activity.needPay <= activity.giftCardTotal) {
					activity.usedGiftCardAmount = activity.needPay;
					activity.needPay = 0;
				} else {
					activity.updateNeedPay(activity.needPay, activity.giftCardTotal);
					activity.usedGiftCardAmount = activity.giftCardTotal;
				}
			}
		}
		activity.needPayText.setText(new StringBuilder("\uffe5").append(activity.needPay).toString());
		activity.updateAmountTexts();
	}

}
