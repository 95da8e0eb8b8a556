/*
 * Closes the map screen when the view this listener is attached to is clicked, by finishing the
 * MapMark activity.
 */
package com.quameza.android114.ui.query;

import android.view.View;

class MapMarkCloseListener implements View.OnClickListener {
	final MapMark mapMark;

	MapMarkCloseListener(MapMark mapMark) {
		this.mapMark = mapMark;
	}

	@Override
	public void onClick(View v) {
		mapMark.activity.finish();
	}
}
