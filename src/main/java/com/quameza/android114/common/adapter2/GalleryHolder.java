/*
 * Holds one gallery row view and finds its image view on the first request, keeping it for later
 * calls.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.ImageView;

import com.quameza.android114.ui.R;

/**
 * 
 * 描述：Gallery持有者
 */
class GalleryHolder {
	ImageView imageView = null;
	View itemView;
	final GalleryAdapter adapter;
	public GalleryHolder(GalleryAdapter adapter,View view) {
		this.adapter = adapter;
		this.itemView = view;
	}

	ImageView getImageView() {
		if (imageView == null) {
			imageView = (ImageView) itemView.findViewById(R.id.galleryitem_img1);
		}
		return imageView;
	}

}
