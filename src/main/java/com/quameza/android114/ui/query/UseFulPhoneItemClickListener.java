/*
 * Opens UsePhoneDetail for a tapped useful-phone row. If the activity's keyView holds text, that
 * text is added to the row's object as "skey" first.
 */
package com.quameza.android114.ui.query;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;

import org.json.JSONObject;

class UseFulPhoneItemClickListener implements AdapterView.OnItemClickListener {
	final UseFulPhoneList phoneActivity;

	UseFulPhoneItemClickListener(UseFulPhoneList phoneActivity) {
		this.phoneActivity = phoneActivity;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Adapter adapter = (Adapter) parent.getAdapter();
		JSONObject obj = (JSONObject) adapter.getItem(position);

		String key = phoneActivity.keyView.getText().toString();
		if (!StringUtils.isEmpty(key)) {
			// UsePhoneDetail shows "skey" as the text of its right button. When keyView is empty,
			// no key is added and that button keeps its hint.
			AppUtil.putSafely(obj, "skey", key);
		}
		phoneActivity.openActivity("UsePhoneDetail", UsePhoneDetail.class, obj);
	}
}
