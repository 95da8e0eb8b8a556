/*
 * Wraps another list adapter and lets it build each row unchanged. It then hands the row, together
 * with the configured view ids, to an ImageLoader so images can be filled into those views.
 */
package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.commonsware.cwac.adapter.AdapterWrapper;
import com.quameza.android114.common.ImageLoader;

public class StyledAdapterWrapper extends AdapterWrapper {
	private ImageLoader styler;
	private int[] highlightIds;
	private ListAdapter inner;

	public StyledAdapterWrapper(Activity activity, ListAdapter adapter, int[] highlightIds) {
		super(adapter);
		this.highlightIds = highlightIds;
		this.inner = adapter;
		// The loader comes from ImageLoader.getInstance, called with the activity.
		styler = ImageLoader.getInstance(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		styler.loadImages(row, highlightIds);
		return row;
	}

}
