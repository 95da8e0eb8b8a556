/*
 * Passes each candidate point the decoder reports to ViewfinderView.addPossibleResultPoint, which
 * synchronizes with onDraw's swap of the point set.
 */
package com.quameza.android114.ui.code.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 解码结果点回调
 * 
 */
public final class ViewfinderResultCallback implements ResultPointCallback {

    /**
    * 解码框
    */
    private final ViewfinderView viewfinderView;

    public ViewfinderResultCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint resultPoint) {
        viewfinderView.addPossibleResultPoint(resultPoint);
    }

}
