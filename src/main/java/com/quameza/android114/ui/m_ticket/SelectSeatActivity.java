/*
 * Shows the film, hall and cinema names of one showing passed as a JSON string in the "data"
 * extra. The cinema name is read from the nested "mvhouse" object.
 */
package com.quameza.android114.ui.m_ticket;

import android.os.Bundle;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class SelectSeatActivity extends BaseTitleActivity {

	private TextView filmNameView;
	private TextView hallView;
	private TextView cinemaView;

	JSONObject detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.m_seat);
		// getExtras() must be non-null, so the launching screen has to supply "data".
		String str = getIntent().getExtras().getString("data");
		detail = AppUtil.parseJsonObject(str);
		this.initTitle("", false);
		filmNameView = (TextView) findViewById(R.id.yinpian);
		hallView = (TextView) findViewById(R.id.yinchang);
		cinemaView = (TextView) findViewById(R.id.yinyuan);

		filmNameView.setText(AppUtil.optString(detail, "filmName"));
		hallView.setText(AppUtil.optString(detail, "hallName"));
		// The nested object is read first and then its "name" field, so the cinema view depends on
		// "mvhouse" being present in the extra.
		cinemaView.setText(AppUtil.optString(AppUtil.optJsonObject(detail, "mvhouse"), "name"));
	}

}
