/*
 * Caches the image view of one inflated gallery item, so recycled views skip the lookup.
 * getImageView finds the view on its first call and sizes it from the activity's screen size: four
 * fifths of the width by two thirds of the height, passed through pxToDip.
 */
package com.quameza.android114.ui.code;

import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

class GalleryItemHolder {
	View itemView;
	ImageView imageView;

	final RichtextGalleryAdapter adapter;

	public GalleryItemHolder(RichtextGalleryAdapter adapter, View view) {
		this.adapter = adapter;
		this.itemView = view;
	}

	ImageView getImageView() {
		if (imageView == null) {
			imageView = (ImageView) itemView.findViewById(R.id.galleryitem_img1);
			// Integer division happens before scaling. For example, a screen width of 1080 gives
			// 1080 / 5 * 4 = 864 before conversion.
			imageView.setLayoutParams(new Gallery.LayoutParams(UiUtil.pxToDip(this.adapter.activity,
					this.adapter.activity.screenWidth / 5 * 4), UiUtil.pxToDip(this.adapter.activity,
					this.adapter.activity.screenHeight / 3 * 2)));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		return imageView;
	}
}
