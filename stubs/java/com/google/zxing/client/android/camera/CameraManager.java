// Stands in for zxing's Android camera manager: its preview frames are taken from the picture file that the system property "camera.preview.picture" names.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The camera sees the picture held inside the framing rectangle on a white ground. Preview frames
 * are NV21 data at the screen's size, so the framing rectangle is the same in preview and screen
 * pixels.
 */
public final class CameraManager {

    /** The system property naming the picture file that the camera sees. */
    public static final String PICTURE_PROPERTY = "camera.preview.picture";

    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MIN_FRAME_HEIGHT = 240;
    private static final int MAX_FRAME_WIDTH = 480;
    private static final int MAX_FRAME_HEIGHT = 360;
    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;

    private static CameraManager cameraManager;

    private final int screenWidth;
    private final int screenHeight;
    private Rect framingRect;
    private byte[] frame;
    private boolean previewing;

    private CameraManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** Throws IOException when no picture can be read, as a camera that will not open. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (frame != null) {
            return;
        }
        String path = System.getProperty(PICTURE_PROPERTY);
        Bitmap picture = null;
        if (path != null) {
            InputStream in = new FileInputStream(path);
            try {
                picture = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        }
        if (picture == null) {
            throw new IOException("camera not available: " + path);
        }
        frame = buildFrame(picture);
        picture.recycle();
    }

    public void closeDriver() {
        previewing = false;
        frame = null;
    }

    public void startPreview() {
        if (frame != null) {
            previewing = true;
        }
    }

    public void stopPreview() {
        previewing = false;
    }

    /** One frame, delivered as what=message, arg1=width, arg2=height, obj=NV21 data. */
    public void requestPreviewFrame(final Handler handler, final int message) {
        if (frame == null || !previewing) {
            return;
        }
        final byte[] data = frame.clone();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (previewing && handler != null) {
                    handler.obtainMessage(message, screenWidth, screenHeight, data).sendToTarget();
                }
            }
        });
    }

    /** The focus result (always true) comes back after the client's interval. */
    public void requestAutoFocus(Handler handler, int message) {
        if (frame != null && previewing && handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(message, Boolean.TRUE), AUTOFOCUS_INTERVAL_MS);
        }
    }

    /** Three quarters of the screen each way, within the client's limits, centred. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            int width = Math.max(MIN_FRAME_WIDTH, Math.min(screenWidth * 3 / 4, MAX_FRAME_WIDTH));
            int height = Math.max(MIN_FRAME_HEIGHT, Math.min(screenHeight * 3 / 4, MAX_FRAME_HEIGHT));
            width = Math.min(width, screenWidth);
            height = Math.min(height, screenHeight);
            int left = (screenWidth - width) / 2;
            int top = (screenHeight - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    /** The preview has the screen's size, so it is the framing rect. */
    public Rect getFramingRectInPreview() {
        return new Rect(getFramingRect());
    }

    /** The framing rectangle of a preview frame. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    /** The picture, scaled to fit the framing rectangle and centred in it, on white; Y plane then neutral chroma. */
    private byte[] buildFrame(Bitmap picture) {
        int pw = picture.getWidth();
        int ph = picture.getHeight();
        int[] pixels = new int[pw * ph];
        picture.getPixels(pixels, 0, pw, 0, 0, pw, ph);
        byte[] data = new byte[screenWidth * screenHeight * 3 / 2];
        java.util.Arrays.fill(data, (byte) 255);
        java.util.Arrays.fill(data, screenWidth * screenHeight, data.length, (byte) 128);
        Rect box = getFramingRect();
        float scale = Math.min(box.width() / (float) pw, box.height() / (float) ph);
        int w = (int) (pw * scale);
        int h = (int) (ph * scale);
        int left = box.left + (box.width() - w) / 2;
        int top = box.top + (box.height() - h) / 2;
        for (int y = 0; y < h; y++) {
            int sy = Math.min(ph - 1, (int) (y / scale));
            for (int x = 0; x < w; x++) {
                int argb = pixels[sy * pw + Math.min(pw - 1, (int) (x / scale))];
                int alpha = argb >>> 24;
                int lum = (((argb >> 16) & 0xff) * 299 + ((argb >> 8) & 0xff) * 587 + (argb & 0xff) * 114) / 1000;
                // Transparent parts show the white ground.
                lum = (lum * alpha + 255 * (255 - alpha)) / 255;
                data[(top + y) * screenWidth + left + x] = (byte) lum;
            }
        }
        return data;
    }
}
