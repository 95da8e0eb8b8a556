/*
 * Shows the int array passed in the "checkedId" extra as plain text, such as "[2, 5]" for two
 * saved ids.
 */
package com.quameza.android114.ui.code;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.ui.R;

import java.util.Arrays;

public class CodeInvestgationResultActivity extends BaseTopBarActivity {

	private TextView resultText;
	private LinearLayout resultLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.code_questionnaire_result);
		// Requires the launching intent to carry extras holding this array.
		int[] checkeds = getIntent().getExtras().getIntArray("checkedId");

		resultLayout = (LinearLayout) findViewById(R.id.question_result_lty);
		resultText = (TextView) findViewById(R.id.question_myself);
		resultText.setText(Arrays.toString(checkeds));

	}

	@Override
	protected void onStart() {
		super.onStart();
		initTopBar("调查问卷结果", false, true);
		// The top bar is set up in onStart, and the scan button is hidden on this screen.
		setScanVisibility(View.INVISIBLE);
	}
}
