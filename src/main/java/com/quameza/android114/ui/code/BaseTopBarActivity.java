/*
 * Gives activities a shared top bar. initTopBar looks up the back button, scan button and title in
 * the inflated layout and wires both buttons to one TopBarClickListener, which calls back into
 * handleTopBarClick. Back either asks for exit confirmation or finishes the screen; scan finishes
 * the screen and brings the capture screen forward. Subclasses also get factories for styled radio
 * buttons and check boxes, and default callbacks for results and menus that do nothing. initTopBar
 * must run after setContentView, and before setScanVisibility, which uses the scan button it
 * stores.
 */
package com.quameza.android114.ui.code;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.ui.R;

public class BaseTopBarActivity extends BaseActivity implements ResultListener {
	protected Button backButton;
	protected Button scanButton;
	protected TextView titleView;

	/**
	 * Matches the clicked view by identity against the stored buttons, so any other view is
	 * ignored. The confirmExit value comes from the listener that initTopBar builds.
	 */
	void handleTopBarClick(View view, boolean confirmExit) {
		if (view == this.backButton) {
			if (confirmExit) {
				UiUtil.confirmExit(activity);
			} else {
				activity.finish();
			}
		} else if (view == this.scanButton) {
			// Finishes this screen before starting capture. REORDER_TO_FRONT brings an existing
			// capture instance forward instead of stacking a new one.
			activity.finish();
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.startActivity(intent);
		}
	}

	/**
	 * Builds an unattached radio button that carries the given id, so a RadioGroup can report it
	 * through getCheckedRadioButtonId. setSingleLine(false) lets long option text wrap.
	 */
	protected RadioButton createRadioButton(int id, String text) {
		RadioButton btn = new RadioButton(this);
		btn.setButtonDrawable(R.drawable.radio_bg);
		btn.setTextColor(this.getResources().getColor(R.color.black));
		btn.setId(id);
		btn.setTextSize(14);
		btn.setText(text);
		btn.setSingleLine(false);
		return btn;
	}

	protected void setScanVisibility(int code) {
		this.scanButton.setVisibility(code);
	}

	@Override
	public void onResult(String name, ServiceResult result) {
	}

	/**
	 * When show is false, only the back button is hidden. The scan button stays wired and visible
	 * until setScanVisibility changes it.
	 */
	protected void initTopBar(String title, boolean confirmExit, boolean show) {
		this.backButton = (Button) activity.findViewById(R.id.back);
		this.scanButton = (Button) activity.findViewById(R.id.scanCode);
		this.titleView = (TextView) activity.findViewById(R.id.title);
		TopBarClickListener clickListener = new TopBarClickListener(this, confirmExit);
		if (!show) {
			this.backButton.setVisibility(View.GONE);
		}
		this.scanButton.setOnClickListener(clickListener);
		this.backButton.setOnClickListener(clickListener);
		this.titleView.setText(title);
	}

	/**
	 * Returning false means the item was not handled here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown for these screens.
		return false;
	}

	/**
	 * Styled the same way as createRadioButton. Check boxes are not exclusive inside a RadioGroup,
	 * and the multi-choice vote relies on that.
	 */
	protected CheckBox createCheckBox(int id, String text) {
		CheckBox btn = new CheckBox(this);
		btn.setButtonDrawable(R.drawable.checkbox_small);
		btn.setTextColor(this.getResources().getColor(R.color.black));
		btn.setId(id);
		btn.setTextSize(14);
		btn.setText(text);
		btn.setSingleLine(false);
		return btn;
	}
}
