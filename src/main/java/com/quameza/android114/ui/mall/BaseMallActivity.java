package com.quameza.android114.ui.mall;

import com.quameza.android114.ui.BaseActivity;

/**
 * Base of the mall pages: the page setup, key-style requests (apiRequest), the search title bar
 * (showSearchTitle, searchBox, keyword, search()) and the user members of BaseActivity.
 */
public class BaseMallActivity extends BaseActivity {
}
