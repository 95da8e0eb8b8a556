/*
 * Click handler for a phone row's call button. It dials through UiUtil.callWithConfirm and
 * prefixes ServiceUrls.beijingAreaCode to numbers that look local.
 */
package com.quameza.android114.common.adapter;

import android.view.View;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.util.UiUtil;

class PhoneCallClickListener implements View.OnClickListener{
	PhoneListAdapter adapter;
	private String phone;
	public PhoneCallClickListener(PhoneListAdapter phoneListAdapter, String string) {
		this.adapter=phoneListAdapter;
		this.phone=string;
	}

	/**
	 * For example, "12345678" gets the prefix, while "4001234567", "110" or an 11-digit number is
	 * dialed as is.
	 */
	@Override
	public void onClick(View v) { 
		// 如果是400、800打头的、短号或者已带区号的就不加上区号
		if (phone.startsWith("400") || phone.startsWith("800") || phone.length()<=3 || phone.length()>=11)
			UiUtil.callWithConfirm(adapter.activity, phone,adapter.source, "SERVICE");
		else
			UiUtil.callWithConfirm(adapter.activity, ServiceUrls.beijingAreaCode
					+ phone,adapter.source, "SERVICE");
	}

}
