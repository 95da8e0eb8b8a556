/*
 * Runnable that shows the image cached in ImageLoader.instance for a ThumbnailMessage's URL on an
 * ImageView, but only while that view's tag still equals the URL.
 */
package com.quameza.android114.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.commonsware.cwac.thumbnail.ThumbnailMessage;

class ThumbnailUpdater implements Runnable {
	private final ImageView imageView;
	private final ThumbnailMessage message;
	final ThumbnailReceiver loader;

	ThumbnailUpdater(ThumbnailReceiver loader, ImageView imageView, ThumbnailMessage message) {
		this.loader = loader;
		this.imageView = imageView;
		this.message = message;
	}

	public void run() {
		if (imageView.getTag() != null) {
			// The tag check skips a view whose tag has since been set to a different URL, so a
			// late result cannot overwrite the image for the newer URL.
			if (imageView.getTag().toString().equals(message.getUrl())) {
				Drawable dr = ImageLoader.instance.getImageCache().get(message.getUrl());
				Bitmap bitmap = ImageLoader.roundBitmap(((BitmapDrawable)dr).getBitmap());

				// If ImageLoader.roundBitmap yields null, the cached drawable itself is shown
				// instead.
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else
					imageView.setImageDrawable(ImageLoader.instance.getImageCache().get(message.getUrl()));
			}
		}
	}
}
