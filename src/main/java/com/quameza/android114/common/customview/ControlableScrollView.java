/*
 * A ScrollView that tells one registered listener whenever a scroll change leaves the viewport at
 * or past the end of its content.
 */
package com.quameza.android114.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ControlableScrollView extends ScrollView
{
  private ScrollListener scrollListener;

  public ControlableScrollView(Context context)
  {
    super(context);
  }

  public ControlableScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ControlableScrollView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  protected void onScrollChanged(int l, int t, int oldl, int oldt)
  {
    // The listener is called on every scroll change that meets the bottom test, not just the first
    // one. For example, with height 800 and scrollY 1200 against a range of 2000, it fires again
    // on each further change.
    super.onScrollChanged(l, t, oldl, oldt);
    // notify the listener once the bottom of the content is reached
    if ((this.scrollListener != null) && (getHeight() + getScrollY() >= computeVerticalScrollRange()))
      this.scrollListener.onScrollToBottom(this);
  }

  public void setOnScrollListener(ScrollListener listener)
  {
    this.scrollListener = listener;
  }
}
