/*
 * Static helpers that scale a bitmap to a given size and wrap a resource image in a drawable with
 * its bounds set.
 */
package com.quameza.android114.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片缩放与转换
 */
public class BitmapUtil {

	/**
	 * 将图片缩放到指定宽高，图片为null时返回null
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		// true turns on filtering, which smooths the scaled pixels.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 由图片资源创建Drawable，并设置其原始大小为边界
	 */
	public static Drawable createDrawable(int resId, Context context) {
		Bitmap bitmap = UiUtil.loadBitmap(resId, context);
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		// Bounds matter to callers such as TextView.setCompoundDrawables, which draw with the
		// bounds as given.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		return drawable;
	}
}
