/*
 * A Gallery whose fling moves exactly one item in the swipe's direction, without momentum. It does
 * this by turning the fling into a single directional key press.
 */
package com.quameza.android114.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class NoInertiaGallery extends Gallery
{
  public NoInertiaGallery(Context context)
  {
    super(context);
  }

  public NoInertiaGallery(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public NoInertiaGallery(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  private boolean isMovingRight(MotionEvent startEvent, MotionEvent endEvent)
  {
    return endEvent.getX() > startEvent.getX();
  }

  public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY)
  {
	// The direction comes only from the start and end x positions, so velocity is ignored.
	boolean movingRight = isMovingRight(startEvent, endEvent);
    // move by a single item instead of flinging
    onKeyDown(movingRight ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
    // Returning true marks the fling as handled, so Gallery's own momentum scroll never runs.
    return true;
  }
}
