/*
 * Loads remote images into ImageViews through one shared disk-backed web image cache held by a
 * lazily created singleton. The first getInstance call creates the cache in an images folder under
 * AppUtil.leaderDir with the one-day eject policy. Every call attaches a bus whose receiver works
 * on the given activity. loadImages then uses each view's tag as its URL and asks the cache to
 * notify that bus.
 */
package com.quameza.android114.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.commonsware.cwac.cache.SimpleWebImageCache;
import com.commonsware.cwac.thumbnail.ThumbnailBus;
import com.commonsware.cwac.thumbnail.ThumbnailMessage;
import com.quameza.android114.common.util.AppUtil;

import java.io.File;

public class ImageLoader {

	static ImageLoader instance = null;

	private static String imageCacheBusKey = "imageCacheHandle";
	private SimpleWebImageCache imageCache;

	private ImageLoader() {

	}

	public static ImageLoader getInstance(Activity context) {
		if (instance == null) {
			instance = new ImageLoader();
			File appDir = new File(AppUtil.leaderDir + "/images");
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
			CacheEjectPolicy ejectPolicy = new CacheEjectPolicy();
			instance.setImageCache(new SimpleWebImageCache(appDir, ejectPolicy, 100));
		}
		// A new bus is built on each call and replaces the previous one, so only the activity
		// passed most recently receives loaded thumbnails.
		ThumbnailBus bus = new ThumbnailBus();
		bus.register(imageCacheBusKey, new ThumbnailReceiver(context));
		instance.getImageCache().setBus(bus);
		return instance;
	}

	/**
	 * Paints an opaque rounded rectangle of radius 4 onto a transparent ARGB_8888 bitmap of the
	 * same size, then draws the source with SRC_IN so only pixels inside that shape survive; null
	 * is returned unchanged.
	 */
	static Bitmap roundBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xFF424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(rect);

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, 4, 4, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
			return output;
		}
		return bitmap;
	}

	public SimpleWebImageCache getImageCache() {
		return imageCache;
	}

	public void loadImages(View container, int[] ids) {
		for (int id : ids) {
			ImageView imageView = (ImageView) container.findViewById(id);
			// Views that are not found or carry no tag are skipped; the tag's string form is the
			// image URL.
			if (imageView != null && imageView.getTag() != null) {
				final ThumbnailBus bus = (ThumbnailBus) getImageCache().getBus();
				ThumbnailMessage message = bus.createMessage(imageCacheBusKey);
				message.setImageView(imageView);
				message.setUrl(imageView.getTag().toString());
				try {
					getImageCache().notify(message.getUrl(), message);
				} catch (Throwable e) {
					Log.e(imageCacheBusKey, "Exception trying to fetch image", e);
				}
			}
		}

	}

	public void setImageCache(SimpleWebImageCache imageCache) {
		this.imageCache = imageCache;
	}
}
