/*
 * A GridView that can be told to measure its full content height, so it sits inside a scrolling
 * parent without scrolling itself. Call setHaveScrollbar(false) before layout to switch this on.
 */
package com.quameza.android114.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NoneScrollGridView extends GridView
{
  /**
   * True keeps the normal GridView measuring, and false switches to full-height measuring.
   */
  private boolean haveScrollbar = true;
  private Context context = null;
  public NoneScrollGridView(Context context)
  {
    super(context);
    this.context = context;
  }

  public NoneScrollGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
  }

  public NoneScrollGridView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Integer.MAX_VALUE >> 2 is the largest size that fits in the 30-bit size field of a
    // MeasureSpec. Paired with AT_MOST, it lets the grid report its whole content height.
    if (!this.haveScrollbar)
    {
        // measure at full height so the grid fits inside a scrolling parent
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        return;
     }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setHaveScrollbar(boolean haveScrollbar)
  {
    this.haveScrollbar = haveScrollbar;
  }
}
