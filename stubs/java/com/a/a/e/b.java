// Stands in for zxing's Android inactivity timer (obfuscated com.a.a.e.b): finishes the activity after five idle minutes.
package com.a.a.e;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class b {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = new Runnable() {
        public void run() {
            activity.finish();
        }
    };

    public b(Activity activity) {
        this.activity = activity;
        a();
    }

    /** onActivity: restarts the idle count. */
    public void a() {
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    /** shutdown */
    public void b() {
        handler.removeCallbacks(finisher);
    }
}
