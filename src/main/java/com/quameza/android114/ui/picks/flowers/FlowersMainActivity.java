package com.quameza.android114.ui.picks.flowers;

import android.os.Bundle;

public class FlowersMainActivity extends BaseFlowersActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs the base initialisation with itself. No layout is set here.
		super.initActivity(savedInstanceState, this);
	}
}
