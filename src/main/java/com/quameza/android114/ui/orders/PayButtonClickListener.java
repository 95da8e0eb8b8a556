/*
 * Dispatches clicks from the batch payment screen by view id. The pay button submits payment, and
 * the gift card text hands the current card list to AddGiftCardActivity through shared data before
 * opening it.
 */
package com.quameza.android114.ui.orders;

import android.view.View;

import com.quameza.android114.ui.R;

/**
 * 设置按钮监听器
 */
class PayButtonClickListener implements View.OnClickListener{
	final OrdersInitBatchPayActivity activity;
	
	PayButtonClickListener(OrdersInitBatchPayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.topay:
			//支付
			activity.submitPay();
			break;
        case R.id.useGiftcard:
        	// Forwarding the list lets the onResume of AddGiftCardActivity show the cards already
        	// chosen.
        	if(activity.giftCards != null){
        		activity.app.getSharedData().put("array", activity.giftCards);
        	}
        	activity.openActivity("UserAddGiftCardActivity", AddGiftCardActivity.class);
        	
        	break;
		}
	}
}
