/*
 * Gives a Gallery a cover-flow look by returning a static transformation for each child. The
 * child's distance from the gallery's centre, measured in child widths and clamped to -1..1, turns
 * it about the Y axis by up to MAX_ROTATION degrees and pushes it back by up to MAX_DEPTH.
 */
package com.quameza.android114.common.customview;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 封面流效果的Gallery：偏离中心的项绕Y轴转动并缩小，中心项正对且最大
 */
public class GalleryFlow extends Gallery {

	private static final int MAX_ROTATION = 60;
	/** 最边上的项向远处移动的距离 */
	private static final int MAX_DEPTH = 120;
	private final Camera camera = new Camera();

	public GalleryFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// The centre of the content area, between the left and right paddings.
		int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int childCenter = child.getLeft() + child.getWidth() / 2;
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// Example: a 200-pixel child whose centre is 100 pixels left of the centre gets offset
		// 0.5, so it turns 30 degrees and moves back 60; a zero-width child stays flat.
		float offset = child.getWidth() == 0 ? 0
				: Math.max(-1f, Math.min(1f, (float) (center - childCenter) / child.getWidth()));
		camera.save();
		camera.translate(0.0f, 0.0f, MAX_DEPTH * Math.abs(offset));
		camera.rotateY(MAX_ROTATION * offset);
		Matrix matrix = t.getMatrix();
		camera.getMatrix(matrix);
		camera.restore();
		// The two translations move the pivot from the child's top-left corner to its centre.
		matrix.preTranslate(-child.getWidth() / 2.0f, -child.getHeight() / 2.0f);
		matrix.postTranslate(child.getWidth() / 2.0f, child.getHeight() / 2.0f);
		return true;
	}
}
