/*
 * Click handler that finishes the given DateWidget, closing the picker without saving anything.
 */
package com.commonsware.date;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final DateWidget widget;

	CloseClickListener(DateWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View v) {
		widget.finish();
	}
}
