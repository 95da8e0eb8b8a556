/*
 * Base for restaurant ordering screens: it sets up the title search bar with a restaurant hint and
 * listeners bound to this activity, and offers focusParent to move focus off the field; onResult
 * does nothing here.
 */
package com.quameza.android114.ui.picks.ordering;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.ui.BaseTitleActivity;

public class BaseOrderingActivity extends BaseTitleActivity implements ResultListener {

	private final String tag = BaseOrderingActivity.class.getSimpleName();
	protected String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void focusParent() {
		// The edit text's grandparent must be a RelativeLayout or the cast throws
		// ClassCastException; focus then moves to it and leaves the field.
		RelativeLayout parentView = (RelativeLayout) searchEditText.getParent().getParent();
		parentView.setFocusable(true);
		parentView.requestFocusFromTouch();
	}

	protected void showSearchBar(String title, boolean saveCondition) {
		super.initSearchBar(title, saveCondition, "请输入餐厅名称，菜系或地址信息", new SearchEditorActionListener(this),
				new SearchClickListener(this));
		searchEditText.setOnTouchListener(new SearchTouchListener(this));
	}

	@Override
	public void onResult(String action, ServiceResult result) {

	}
}
