/*
 * Shows one cinema passed as a JSON string in the "data" extra: its name, grade, address with bus
 * line, phone, and a description that can be expanded. A long description is cut to a preview, and
 * ExpandToggleListener receives both the full and the cut text so it can switch between them. The
 * order button opens the ticket list through OpenTicketListListener.
 */
package com.quameza.android114.ui.m_ticket;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class CinemaDetail extends BaseTitleActivity {

	JSONObject detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.mv_mousedetail);
		initTitle("", false);
		String str = getIntent().getExtras().getString("data");
		detail = AppUtil.parseJsonObject(str);

		TextView name = (TextView) findViewById(R.id.name);
		TextView grade = (TextView) findViewById(R.id.grade);
		TextView traffit = (TextView) findViewById(R.id.traffit);
		TextView info = (TextView) findViewById(R.id.info);
		TextView phone = (TextView) findViewById(R.id.phone);

		name.setText(AppUtil.optString(detail, "name"));
		grade.setText(AppUtil.optString(detail, "grade") + "");

		String address = AppUtil.optString(detail, "address");
		String busLine = AppUtil.optString(detail, "busLine");

		// The bus line is added to the address only when that field is not empty.
		if (!busLine.equals(""))
			traffit.setText(address + "" + busLine);
		else
			traffit.setText(address + "");

		phone.setText("" + AppUtil.optString(detail, ""));

		TextView showAll = (TextView) findViewById(R.id.showall);
		// Html.fromHtml strips the markup, so the length check counts only visible characters.
		String originalStr = Html.fromHtml(
				AppUtil.optString(detail, "description")).toString();
		// A description over 100 characters is cut. For example, a 250-character text shows its
		// first 100 characters plus five dots, and the show-all control stays visible. Shorter
		// text is shown in full and the control is hidden.
		if (originalStr.length() > 100) {
			String desc = originalStr.substring(0, 100) + ".....";
			info.setText(desc);
			ExpandToggleListener listener = new ExpandToggleListener(this,
					showAll, info, originalStr, desc);
			showAll.setOnClickListener(listener);
		} else {
			showAll.setVisibility(View.GONE);
			info.setText(originalStr);
		}

		Button button = (Button) findViewById(R.id.order);
		button.setOnClickListener(new OpenTicketListListener(this));
	}

}
