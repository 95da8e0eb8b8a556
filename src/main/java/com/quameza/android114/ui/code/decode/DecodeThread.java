package com.quameza.android114.ui.code.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.quameza.android114.ui.code.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码器线程类
 * 
 */
final class DecodeThread extends Thread {

    /**
    * 代送activity
    */
    private final CaptureActivity activity;
    /**
    * 解码的哈希表
    */
    private final Hashtable hints;
    /**
    * 代送的控制句柄
    */
    private Handler handler;
    /**
    * 线程间的java同步
    */
    private final CountDownLatch latch;

    /**
     * 构造函数.
     * 
     * @param activity
     *            代送的代码扫描的activity
     * @param characterSet
     *            条码中含有的字符串
     * @param resultPointCallback
     *            The callback to be notified about possible result points.
     */
    DecodeThread(CaptureActivity activity, Vector decodeFormats, String characterSet,
            ResultPointCallback resultPointCallback) {

        this.activity = activity;
        this.latch = new CountDownLatch(1);
        // A capacity of 3 matches the three keys put below.
        hints = new Hashtable(3);

        // the decode format is appointed in
        // activity,such as one dimension code or two dimension code
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector();
            decodeFormats.addAll(DecodeFormats.ALL_ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormats.QR_FORMATS);
            decodeFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
        }
        // 加入解码格式设置
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        // 字符设置是否存在,加入字符设置
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // 加入结果回调处理
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    /**
     * 获取代送.
     * 
     * @return 代送句柄申明
     */
    Handler getHandler() {
        try {
            // Blocks until run() has assigned the handler, so callers do not read the field before
            // it is set.
            latch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public void run() {
        // The handler must be built after Looper.prepare() on this thread so its messages are
        // handled here. countDown() comes only after the assignment.
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        latch.countDown();
        Looper.loop();
    }

}
