/*
 * Common parent for the flight screens. It combines BaseTitleActivity with ResultListener through
 * an empty onResult, which subclasses override to handle service replies.
 */
package com.quameza.android114.ui.picks.flights;

import android.os.Bundle;

import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.ui.BaseTitleActivity;

/***  
 * CN: 机票包 
 */
public class BaseFlightsActivity extends BaseTitleActivity implements ResultListener {

	/**
	 * Ignores every reply unless a subclass overrides it.
	 */
	@Override
	public void onResult(String url, ServiceResult bsResult) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
