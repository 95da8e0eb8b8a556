// Stands in for the mobile payment plugin's install check: the plugin is not installed, unless a test says otherwise.
package com.quameza.android114.pay;

import android.app.Activity;

public class PayPluginChecker {

    private static boolean installed;

    public PayPluginChecker(Activity activity) {
    }

    public boolean checkInstalled() {
        return installed;
    }

    /** Test hook only: whether the stand-in plugin counts as installed. */
    public static void setInstalledForTest(boolean isInstalled) {
        installed = isInstalled;
    }
}
