/*
 * Draws the scanning overlay: a mask around CameraManager's framing rectangle, then either a
 * captured result bitmap or a live frame with a pulsing laser line and dots for candidate points.
 * Points arrive through addPossibleResultPoint and are consumed by onDraw, which swaps the set
 * under the view's lock. It draws new points large and the previous frame's points small and
 * faded. While no result bitmap is set, each draw schedules another redraw 100 ms later, so the
 * animation runs until drawResultBitmap is called.
 */
package com.quameza.android114.ui.code.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.ResultPoint;
import com.quameza.android114.ui.R;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 解码画布类
 * 
 */
public final class ViewfinderView extends View {

    /**
    * 画笔对象
    */
    private final Paint paint;
    /**
    * 结果位图
    */
    private Bitmap resultBitmap;
    /**
    * 遮罩的颜色
    */
    private final int maskColor;
    /**
    * 结果矩阵的颜色
    */
    private final int resultColor;
    /**
    * 视角的框颜色
    */
    private final int frameColor;
    /**
    * 激光的颜色
    */
    private final int laserColor;
    /**
    * 有可能的结果点颜色
    */
    private final int resultPointColor;
    /**
    * 扫描渐变不透明属性
    */
    private int scannerAlpha;
    /**
    * 可能的结果点
    */
    private Collection possibleResultPoints;
    /**
    * 上次可能的结果点
    */
    private Collection lastPossibleResultPoints;

    /**
     * This constructor is used when the class is built from an XML resource.
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public ViewfinderView(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Initialize these once for performance rather than calling them every
        // time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        resultPointColor = resources.getColor(R.color.possible_result_points);
        scannerAlpha = 0;
        possibleResultPoints = new HashSet(5);

    }

    /**
     * 动态绘制结果Bitmap为空。
     * 
     */
    public void clearResultBitmap() {
        // With resultBitmap null, onDraw returns to the mask colour, laser and points, and this
        // invalidate restarts its self-scheduled redraws.
        this.resultBitmap = null;
        invalidate();
    }

    /**
     * 通过矩阵绘制位图化的结果。
     * 
     * @param barcode 条形码位图化
     */
    public void drawResultBitmap(Bitmap barcode) {
        this.resultBitmap = barcode;
        invalidate();
    }

    /**
     * 添加可能性的结果点。
     * 
     * @param point 结果点
     */
    public synchronized void addPossibleResultPoint(ResultPoint point) {
        // The lock pairs with the synchronized block in onDraw that replaces the set, so points
        // added during a draw go into the fresh set.
        possibleResultPoints.add(point);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a framing rect nothing is drawn and no follow-up redraw is posted, so the
        // animation only starts on a later invalidate.
        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The four rects cover above, left, right and below the frame; the +1 offsets treat
        // frame.right and frame.bottom as inclusive pixels that stay unmasked.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {

            // Draw a two pixel border inside the framing rect
            paint.setColor(frameColor);
            canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
            canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
            canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
            canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);
            
            // Draw a "laser scanner" line through the middle to show
            // decoding is active
            paint.setColor(laserColor);
            // Alpha steps through the eight-entry table and wraps, e.g. index 7 draws at 64 and
            // the next frame uses index 0, so one fade up and down spans eight redraws.
            paint.setAlpha(LASER_ALPHA[scannerAlpha]);
            scannerAlpha = (scannerAlpha + 1) % LASER_ALPHA.length;
            int middle = frame.height() / 2 + frame.top;
            canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);

            Collection currentPossible;
            boolean noNewPoints;
            // The pending set is taken and a new one is installed under the lock, so this frame
            // draws the old set outside the lock.
            synchronized (this) {
                currentPossible = possibleResultPoints;
                noNewPoints = currentPossible.isEmpty();
                if (!noNewPoints) {
                    possibleResultPoints = new HashSet(5);
                }
            }
            // Last frame's points get one more faded, smaller pass and are then dropped; a frame
            // with no new points sets this to null so old dots vanish.
            Collection currentLast = lastPossibleResultPoints;
            if (noNewPoints) {
                lastPossibleResultPoints = null;
            } else {
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(255);
                paint.setColor(resultPointColor);
                for (Iterator i = currentPossible.iterator(); i.hasNext();) {
                    ResultPoint point = (ResultPoint) i.next();
                    // Point coordinates are offset by the frame's top-left corner, so they are
                    // treated as relative to the framing rectangle.
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setColor(resultPointColor);
                paint.setAlpha(127);
                for (Iterator i = currentLast.iterator(); i.hasNext();) {
                    ResultPoint point = (ResultPoint) i.next();
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                }
            }

            // Only the frame area is invalidated on the next tick, so the exterior mask is not
            // redrawn by this call.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);

        }
    }

    /**
    * 动画刷新间隔（毫秒）
    */
    private static final long ANIMATION_DELAY = 100L;
    
    /**
    * 激光的alpha.
    */
    private static final int[] LASER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64 };
    
}
