/*
 * On creation it only runs the base initActivity with itself and sets no layout.
 */
package com.quameza.android114.ui.picks.cake;

import android.os.Bundle;

public class CakeMainActivity extends BaseCakeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
	}

}
