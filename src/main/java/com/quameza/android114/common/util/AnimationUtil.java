/*
 * Builds full-screen-width slide animations and layout animation controllers. Each slide method
 * reads the screen metrics from UiUtil, puts one 300 ms horizontal TranslateAnimation into an
 * AnimationSet that shares its interpolator, and returns it unstarted. The two layout helpers wrap
 * a caller's animation so that child views start one after another in normal order.
 */
package com.quameza.android114.common.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

	public static AnimationSet slideInFromLeft(Activity activity) {
		AnimationSet set = new AnimationSet(true);
		DisplayMetrics metrics = UiUtil.getScreenMetrics(activity);

		// Moves the x offset from -widthPixels to 0, for example -1080 to 0 on a 1080-pixel-wide
		// screen, so the view enters from the left edge.
		TranslateAnimation anim = new TranslateAnimation(
				-metrics.widthPixels, 0, 0, 0);
		anim.setDuration(300L);
		set.addAnimation(anim);
		return set;
	}
	/**
	 * 相当于createLayoutAnimationWithDelay(anim, 0.3f)
	 */
	public static LayoutAnimationController createLayoutAnimation(Animation anim) {
		LayoutAnimationController controller = createLayoutAnimationWithDelay(
				anim, 0.3f);
		return controller;
	}

	/**
	 * delay is a fraction of the child animation's duration: with 0.3 and a 300 ms animation, each
	 * child starts 90 ms after the one before it.
	 */
	public static LayoutAnimationController createLayoutAnimationWithDelay(
			Animation anim, float delay) {
		LayoutAnimationController controller = new LayoutAnimationController(
				anim, delay);
		// 按正常顺序播放
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}


	public static AnimationSet slideOutToRight(Activity activity) {
		AnimationSet set = new AnimationSet(true);
		DisplayMetrics metrics = UiUtil.getScreenMetrics(activity);

		// Moves the offset from 0 to +widthPixels, carrying the view off the right edge; the other
		// slide methods differ only in the signs and order of these two values.
		TranslateAnimation anim = new TranslateAnimation(
				0,metrics.widthPixels, 0, 0);
		anim.setDuration(300L);
		set.addAnimation(anim);
		return set;
	}

	public static AnimationSet slideInFromRight(Activity activity) {
		AnimationSet set = new AnimationSet(true);
		DisplayMetrics metrics = UiUtil.getScreenMetrics(activity);

		TranslateAnimation anim = new TranslateAnimation(
				metrics.widthPixels, 0, 0, 0);
		anim.setDuration(300L);
		set.addAnimation(anim);
		return set;
	}

	public static AnimationSet slideOutToLeft(Activity activity) {
		AnimationSet set = new AnimationSet(true);
		DisplayMetrics metrics = UiUtil.getScreenMetrics(activity);

		TranslateAnimation anim = new TranslateAnimation(
				0, -metrics.widthPixels, 0, 0);
		anim.setDuration(300L);
		set.addAnimation(anim);
		return set;
	}


}
