/*
 * Finishes the page's activity when a message whose what is 1 arrives; any other message is
 * ignored.
 */
package com.quameza.android114.ui;

import android.os.Handler;
import android.os.Message;

class RequestCancelHandler extends Handler {
    final BaseActivity page;

    RequestCancelHandler(BaseActivity page) {
        this.page = page;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            page.activity.finish();
        }
    }
}
