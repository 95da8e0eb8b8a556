/*
 * Click handler for a register activity's keyword search box. It copies the box text into the
 * activity's text field and shows a prompt when that text is blank. Otherwise it clears the
 * activity's search state and opens RegisteredMain with the keyword wrapped in a JSON object.
 */
package com.quameza.android114.ui.picks.registered;

import android.view.View;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;

import org.json.JSONObject;

class KeywordSearchListener implements View.OnClickListener {
	
	final BaseRegisterActivity activity;

	KeywordSearchListener(BaseRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.text = this.activity.searchEditText.getText().toString();
		if (StringUtils.isBlank(this.activity.text))
			this.activity.showToast("请输入关键字！");
		else {
			this.activity.clearSearch();
			JSONObject jobj = new JSONObject();
			
			try {
				jobj.put("keyword", this.activity.text);
			} catch (Exception e) {
				// A failed put is only logged, and RegisteredMain is still opened with an empty
				// JSON object.
				AppUtil.logVerbose("BaseRegisterActivity" + e.toString());
			}
			this.activity.openActivity("RegisteredMain", RegisteredMain.class, jobj);
		}
	}
}
