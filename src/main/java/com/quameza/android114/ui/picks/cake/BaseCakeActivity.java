/*
 * Adds nothing to the shared base activity; it only gives the cake screens a common parent type.
 */
package com.quameza.android114.ui.picks.cake;

import com.quameza.android114.ui.BaseActivity;

public class BaseCakeActivity extends BaseActivity {

}
