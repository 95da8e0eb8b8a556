/*
 * Receives thumbnail messages from the image bus and hands each one, with its ImageView, to a
 * ThumbnailUpdater run on the owning activity's UI thread.
 */
package com.quameza.android114.common;

import android.app.Activity;
import android.widget.ImageView;

import com.commonsware.cwac.bus.AbstractBus;
import com.commonsware.cwac.thumbnail.ThumbnailMessage;

class ThumbnailReceiver implements AbstractBus.Receiver {
	private final Activity activity;

	ThumbnailReceiver(Activity activity) {
		this.activity = activity;
	}

	public void showThumbnail(ThumbnailMessage message) {
		ImageView imageView = message.getImageView();
		activity.runOnUiThread(new ThumbnailUpdater(this, imageView, message));
	}

	// handles asynchronous message from thumbnail bus
	@Override
	public void onReceive(Object message) {
		// The cast throws if anything other than a ThumbnailMessage is posted.
		showThumbnail((ThumbnailMessage) message);
	}
}
