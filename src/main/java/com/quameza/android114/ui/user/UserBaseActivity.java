/*
 * Common base for user screens: a title activity that is its own ResultListener, with an empty
 * onResult that subclasses override.
 */
package com.quameza.android114.ui.user;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.ui.BaseTitleActivity;

public class UserBaseActivity extends BaseTitleActivity implements ResultListener{
	/**
	 * Reads "pass" from the "userInfo" preferences and gives an empty string when nothing is
	 * stored.
	 */
	protected String getPassword(){
		SharedPreferences preferences=getPrefs("userInfo");
		return preferences.getString("pass", "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResult(String requestUrl, ServiceResult serviceResult) {
		
	}
}
