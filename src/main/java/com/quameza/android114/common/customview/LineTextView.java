/*
 * A TextView that paints a ruled-line bitmap under each text line and then draws the text on top.
 * initView prepares the bitmap and line spacing once at construction, and onDraw reuses that
 * bitmap and one shared Rect on every frame.
 */
package com.quameza.android114.common.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

public class LineTextView extends TextView
{
  private Bitmap lineImage;
  private int lineOffset = 3;
  private float lineSpacingAdd = 1.5F;
  private float lineSpacingMult = 1.5F;
  private Rect bounds;

  public LineTextView(Context context)
  {
    super(context);
    initView(context);
  }

  public LineTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }

  public LineTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initView(context);
  }

  private void initView(Context context)
  {
    this.bounds = new Rect();
    Bitmap bitmap = UiUtil.loadBitmap(R.drawable.list_line, context);
    // Keeps the source width but scales the bitmap to 3 dp tall.
    this.lineImage = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), UiUtil.dipToPx(context, 3.0F), true);
    // The extra spacing and the offset start in dp and are converted to pixels here, before
    // setLineSpacing uses them.
    this.lineSpacingAdd = UiUtil.dipToPx(context, this.lineSpacingAdd);
    this.lineOffset = UiUtil.dipToPx(context, this.lineOffset);
    setLineSpacing(this.lineSpacingAdd, this.lineSpacingMult);
  }

  protected void onDraw(Canvas canvas)
  {
    AppUtil.logVerbose("LineTextViewfunc [onDraw]");
    int lineCount = getLineCount();
    // draw the line image under every text line
    for (int i = 0; i < lineCount; i++)
    {
      getLineBounds(i, this.bounds);
      int lineY = (i + 1) * getLineHeight() - this.lineOffset;
      canvas.drawBitmap(this.lineImage, this.bounds.left, lineY, null);
    }
    // Runs after the lines are drawn so the text paints over them.
    super.onDraw(canvas);
  }
}
