/*
 * Shows one entry passed as a JSON string in the "data" extra and lets the user dial its first
 * listed number. onCreate parses the extra into detail and fills four text views. The call button
 * sends its clicks to onClick, which reads the same detail.
 */
package com.quameza.android114.ui.liyin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class LiYinDetail extends BaseTitleActivity implements View.OnClickListener {

	private JSONObject detail;

	private TextView nameView;
	private TextView phoneView;
	private TextView addressView;
	private TextView businessScopeView;
	private Button callButton;

	@Override
	public void onClick(View v) {
		// detail is assigned in onCreate, before the button can be clicked.
		if (detail != null) {
			String phoneNo = AppUtil.optString(detail, "phone");
			if (!StringUtils.isEmpty(phoneNo)) {
				// The phone field may hold several numbers separated by commas, and only the first
				// is checked and dialed; for example "111,222" dials "111".
				String[] phNos = phoneNo.split(",");
				if (phNos != null && phNos.length > 0) {
					// A number that passes either the mobile check or the landline check goes to a
					// call that asks for confirmation; any other number shows a toast instead.
					if (StringUtils.isMobile(phNos[0])
							|| StringUtils.isPhone(phNos[0]))
						UiUtil.callWithConfirm(activity, phNos[0], "", "SERVICE");
					else
						showToast("");
				}
			} else {
				// An empty phone field also shows a toast, and no call is started.
				showToast("");
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.liyinl_detail);
		initTitleWithButtons("", false, "", "SERVICE");

		nameView = (TextView) findViewById(R.id.name);
		phoneView = (TextView) findViewById(R.id.phone);
		addressView = (TextView) findViewById(R.id.addr);
		businessScopeView = (TextView) findViewById(R.id.businessScope);
		callButton = (Button) findViewById(R.id.call);
		callButton.setOnClickListener(this);
		// getExtras() must be non-null, so the launching screen has to supply the "data" extra.
		String strData = getIntent().getExtras().getString("data");
		detail = AppUtil.parseJsonObjectOrEmpty(strData);

		nameView.setText(AppUtil.optString(detail, "name"));
		phoneView.setText("" + AppUtil.optString(detail, "phone"));
		addressView.setText("" + AppUtil.optString(detail, "expenses"));
		businessScopeView.setText("" + AppUtil.optString(detail, "description"));
	}
}
