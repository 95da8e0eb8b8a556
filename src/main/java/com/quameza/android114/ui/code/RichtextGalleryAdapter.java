/*
 * Backs a gallery with an array of strings, one item per entry, and uses the position as the item
 * id. getView inflates the item layout only when no recycled view is offered, keeping a
 * GalleryItemHolder in the view's tag. It puts the entry's string on the image view as a tag
 * rather than loading an image itself.
 */
package com.quameza.android114.ui.code;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.ui.R;

class RichtextGalleryAdapter extends BaseAdapter {
	private String[] items;

	final CodeRichtextActivity activity;

	public RichtextGalleryAdapter(CodeRichtextActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GalleryItemHolder holder = null;
		if (view == null) {
			view = this.activity.getLayoutInflater().inflate(R.layout.mallgallery_item, null);
			holder = new GalleryItemHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (GalleryItemHolder) view.getTag();
		}
		holder.getImageView().setTag(items[position]);
		return view;
	}
}
