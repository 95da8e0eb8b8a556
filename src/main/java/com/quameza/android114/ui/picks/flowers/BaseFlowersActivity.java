/*
 * Adds nothing to BaseActivity; FlowersMainActivity extends it.
 */
package com.quameza.android114.ui.picks.flowers;

import com.quameza.android114.ui.BaseActivity;

public class BaseFlowersActivity extends BaseActivity {
}
