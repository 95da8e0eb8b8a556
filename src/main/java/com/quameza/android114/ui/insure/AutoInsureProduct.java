/*
 * Opened by AutoInsureProductList with a product's details. onCreate parses the "data" extra but
 * keeps no reference to the result, and onResult does nothing.
 */
package com.quameza.android114.ui.insure;

import android.os.Bundle;

import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseActivity;

public class AutoInsureProduct extends BaseActivity implements ResultListener {

	@Override
	public void onResult(String url, ServiceResult result) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		
		Bundle bundle = getIntent().getExtras();
		AppUtil.parseJsonObject(bundle.getString("data"));
	}
}
