/*
 * Booking result screen. onCreate sets the layout, and initViews then sets the title and header
 * background and shows a fixed success heading along with the "msg" value from the JSON in the
 * "data" extra. The screen's only button opens RegisteredMain.
 */
package com.quameza.android114.ui.picks.registered;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class RegisteredResultActivity extends BaseRegisterActivity implements
		View.OnClickListener {

	private TextView resultText;
	private TextView resultInfoText;
	private Button toHomeButton;

	private void initViews() {
		initTitle("预订结果", false);
		this.topLayoutView.setBackgroundResource(R.drawable.r_header_bg);
		JSONObject jobj = AppUtil.parseJsonObjectOrEmpty(getIntent()
				.getExtras().getString("data"));
		resultText = (TextView) findViewById(R.id.reg_result);
		resultInfoText = (TextView) findViewById(R.id.reg_resultinfo);
		toHomeButton = (Button) findViewById(R.id.to_regHome);
		toHomeButton.setOnClickListener(this);

		resultText.setText("恭喜您已预订成功！");
		resultInfoText.setText(AppUtil.optString(jobj, "msg"));
	}

	@Override
	public void onClick(View v) {
		// Compares by identity, so only the home button reacts.
		if (v == this.toHomeButton) {
			this.openActivity("RegisteredHome", RegisteredMain.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.registeredresult);

		initViews();
	}

}
