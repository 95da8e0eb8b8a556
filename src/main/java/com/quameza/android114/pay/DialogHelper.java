package com.quameza.android114.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Alerts of the payment flow.
 */
public class DialogHelper {

    /**
     * An alert with one confirm button that calls the listener. A page inside the tab group shows
     * it on its parent, as the request helpers do.
     */
    public static void showAlert(Context context, String title, String message, int icon,
            DialogInterface.OnClickListener listener) {
        if (context instanceof Activity && ((Activity) context).getParent() != null) {
            context = ((Activity) context).getParent();
        }
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .show();
    }
}
