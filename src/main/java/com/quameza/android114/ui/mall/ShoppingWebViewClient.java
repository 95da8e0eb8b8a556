package com.quameza.android114.ui.mall;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of the description inside its WebView and shows the loading dialog while a page
 * loads.
 */
class ShoppingWebViewClient extends WebViewClient {
    final MallShoppingInfo activity;

    ShoppingWebViewClient(MallShoppingInfo activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.loadingDialog.show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loadingDialog.dismiss();
    }
}
