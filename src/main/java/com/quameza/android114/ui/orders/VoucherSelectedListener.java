/*
 * Recomputes the amount still to pay whenever a voucher is picked. It always starts from the
 * order's totalAmount, so earlier picks never stack. It then applies the voucher, the gift cards
 * and, when the box is checked, the account balance, and finally refreshes the labels.
 */
package com.quameza.android114.ui.orders;

import android.view.View;
import android.widget.AdapterView;

import com.quameza.android114.common.util.AppUtil;

import org.json.JSONObject;

class VoucherSelectedListener extends EmptyItemSelectedListener {

	final OrdersInitBatchPayActivity batchPayActivity;
	
	VoucherSelectedListener(OrdersInitBatchPayActivity activity) {
		super(activity);
		batchPayActivity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		//优惠券
        double prodAmount = AppUtil.optDouble(batchPayActivity.orderData, "totalAmount");
		// Any item id other than -1 is treated as a real voucher; -1 takes the no-voucher path
		// below.
		if(parent.getItemIdAtPosition(position) != -1){
			 double voucherAmount = AppUtil.optDouble((JSONObject)parent.getSelectedItem(), "parValue");
			 // A voucher worth at least the total leaves nothing to pay: a total of 50 with a
			 // voucher of 80 shows 0, and no card or balance is used.
			 if(prodAmount <= voucherAmount){
				 batchPayActivity.updateNeedPay(prodAmount, voucherAmount);
				 batchPayActivity.voucherAmount = voucherAmount;
				 batchPayActivity.usedGiftCardAmount = 0;
				 batchPayActivity.usedBalanceAmount = 0;
			 }else {
				 // Otherwise the voucher comes off first, then the cards, then the balance: total
				 // 100, voucher 20, cards 30 and a checked balance of 40 give 80, then 50, then
				 // 10.
				 batchPayActivity.updateNeedPay(prodAmount, voucherAmount);
				 batchPayActivity.voucherAmount = voucherAmount;
				 if(batchPayActivity.giftCardTotal > 0){
					 if(batchPayActivity.needPay <= batchPayActivity.giftCardTotal){
						 batchPayActivity.usedGiftCardAmount = batchPayActivity.needPay;
						 batchPayActivity.needPay = 0;
					 }else {
						 batchPayActivity.updateNeedPay(batchPayActivity.needPay, batchPayActivity.giftCardTotal);
						 batchPayActivity.usedGiftCardAmount = batchPayActivity.giftCardTotal;
					 }
				 }
				 if(batchPayActivity.useBalanceCheck.isChecked()){
			         double balance = AppUtil.optDouble(batchPayActivity.orderData, "balance");
					 if(batchPayActivity.needPay <= balance){
						 batchPayActivity.usedBalanceAmount = batchPayActivity.needPay;
						 batchPayActivity.needPay = 0;
					 }else {
						 batchPayActivity.updateNeedPay(batchPayActivity.needPay, balance);
						 batchPayActivity.usedBalanceAmount = balance;
					 }
				 }
			 }
		 }else{
			 // Without a voucher, the same card and balance steps run from the full total.
			 batchPayActivity.voucherAmount = 0;
			 batchPayActivity.needPay = prodAmount;
			 if(batchPayActivity.giftCardTotal > 0){
				 if(batchPayActivity.needPay <= batchPayActivity.giftCardTotal){
					 batchPayActivity.usedGiftCardAmount = batchPayActivity.needPay;
					 batchPayActivity.needPay = 0;
				 }else {
					 batchPayActivity.updateNeedPay(batchPayActivity.needPay, batchPayActivity.giftCardTotal);
					 batchPayActivity.usedGiftCardAmount = batchPayActivity.giftCardTotal;
				 }
			 }
			 if(batchPayActivity.useBalanceCheck.isChecked()){
		         double balance = AppUtil.optDouble(batchPayActivity.orderData, "balance");
				 if(batchPayActivity.needPay <= balance){
					 batchPayActivity.usedBalanceAmount = batchPayActivity.needPay;
					 batchPayActivity.needPay = 0;
				 }else {
					 batchPayActivity.updateNeedPay(batchPayActivity.needPay, balance);
					 batchPayActivity.usedBalanceAmount = balance;
				 }
			 }
		 }
		 
		 // updateNeedPay may already have shown the value, but branches that set needPay to 0
		 // directly rely on this write.
		 batchPayActivity.needPayText.setText(new StringBuilder("\uffe5").append(batchPayActivity.needPay).toString());
		 batchPayActivity.updateAmountTexts();
	}
}
