package com.quameza.android114.pay;

import android.os.Handler;
import android.os.Message;

import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the payment plugin's answer (what 1, the answer string as obj) and sends it to the
 * server's "result-checker", whose reply goes to the listener under that key.
 */
public class PayHandler extends Handler {

    /** The what that the pay screen gives the plugin. */
    public static final int PAY_RESULT = 1;

    private final BaseActivity activity;
    private final ResultListener listener;

    public PayHandler(BaseActivity activity, ResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != PAY_RESULT || msg.obj == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("payResult", msg.obj.toString());
        } catch (JSONException e) {
            AppUtil.logError("PayHandler" + e.toString());
        }
        activity.apiRequest.request("result-checker", params, listener, 1);
    }
}
