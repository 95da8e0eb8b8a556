// Stands in for the mobile payment plugin's pay call: it answers that the order was not paid, unless a test sets another answer.
package com.quameza.android114.pay;

import android.app.Activity;
import android.os.Handler;

public class PayHelper {

    /** The plugin's answer for an order that was not paid. */
    public static final String UNPAID = "resultStatus={4000};memo={订单支付失败};result={}";

    private static String answer = UNPAID;

    /** How long the stand-in plugin's own screen is open before it answers. */
    public static final long ANSWER_DELAY_MS = 1000;

    /**
     * Hands the order to the plugin; its answer comes back to the handler as what, with the answer
     * string as obj, once the plugin's screen closes (ANSWER_DELAY_MS later), not within this call.
     */
    public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
        handler.sendMessageDelayed(handler.obtainMessage(what, answer), ANSWER_DELAY_MS);
        return true;
    }

    /** Test hook only: the answer the stand-in plugin gives (null restores the unpaid answer). */
    public static void setAnswerForTest(String pluginAnswer) {
        answer = pluginAnswer == null ? UNPAID : pluginAnswer;
    }
}
