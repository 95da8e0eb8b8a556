package com.quameza.android114.ui.picks.flowers;

import android.os.Bundle;

public class FlowersMainActivity extends BaseFlowersActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passes itself to BaseActivity's two-argument onCreate. No layout is set here.
		super.onCreate(savedInstanceState, this);
	}
}
