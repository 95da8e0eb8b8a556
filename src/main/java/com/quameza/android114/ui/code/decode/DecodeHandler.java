package com.quameza.android114.ui.code.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.code.CaptureActivity;
import com.quameza.android114.ui.code.view.ViewfinderResultCallback;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫描处理句柄。
 * 
 * Built by the capture screen (activity, formats, character set), it runs on the main thread: it
 * starts the decode thread and the preview, asks the camera for frames and auto focus, and hands a
 * decoded result to the capture screen. Built by the decode thread (activity, hints), it decodes
 * the preview frames it is sent and reports success or failure back to the capture screen's
 * handler.
 */
public final class DecodeHandler extends Handler {

    /** Message ids between the two handlers and the camera; restart_preview comes from the screen. */
    static final int AUTO_FOCUS = 1;
    static final int DECODE = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int DECODE_FAILED = 4;
    static final int QUIT = 5;

    /** Key of the scanned picture in a DECODE_SUCCEEDED message's data. */
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final CaptureActivity activity;

    /** Capture role: the decode thread and the scanning state. */
    private DecodeThread decodeThread;
    private DecodeStatus state;

    /** Decoder role: the reader, set with the thread's hints. */
    private MultiFormatReader multiFormatReader;

    public DecodeHandler(CaptureActivity activity, Vector decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
                new ViewfinderResultCallback(activity.getViewfinderView()));
        decodeThread.start();
        state = DecodeStatus.SUCCESS;
        // Start ourselves capturing previews and decoding.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    DecodeHandler(CaptureActivity activity, Hashtable hints) {
        this.activity = activity;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (multiFormatReader != null) {
            if (message.what == DECODE) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            } else if (message.what == QUIT) {
                Looper.myLooper().quit();
            }
            return;
        }
        if (message.what == AUTO_FOCUS) {
            // Focus again while scanning, one focus request after the other.
            if (state == DecodeStatus.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == DECODE_SUCCEEDED) {
            state = DecodeStatus.SUCCESS;
            Bundle bundle = message.getData();
            Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
            activity.handleDecode((Result) message.obj, barcode);
        } else if (message.what == DECODE_FAILED) {
            // We're decoding as fast as possible, so when one decode fails, start another.
            state = DecodeStatus.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
        }
    }

    /**
     * Stops the preview and the decode thread, and drops the results still on their way.
     */
    public void quit() {
        state = DecodeStatus.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == DecodeStatus.SUCCESS) {
            state = DecodeStatus.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }

    /**
     * Decodes the framing rectangle of one preview frame.
     *
     * @param data   the YUV preview frame
     * @param width  the frame's width
     * @param height the frame's height
     */
    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // not found in this frame
        } finally {
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            Message message = Message.obtain(activity.getHandler(), DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable(BARCODE_BITMAP, toGreyscaleBitmap(source));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(activity.getHandler(), DECODE_FAILED).sendToTarget();
        }
    }

    /** The cropped luminance as a grey picture, shown in the viewfinder over the frame. */
    private static Bitmap toGreyscaleBitmap(PlanarYUVLuminanceSource source) {
        int width = source.getWidth();
        int height = source.getHeight();
        byte[] luminance = source.getMatrix();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int grey = luminance[i] & 0xff;
            pixels[i] = 0xFF000000 | (grey * 0x00010101);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
