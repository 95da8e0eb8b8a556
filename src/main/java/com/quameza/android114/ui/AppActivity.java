package com.quameza.android114.ui;

/**
 * Base of the pages that only need the page setup and navigation of BaseActivity.
 */
public class AppActivity extends BaseActivity {
}
