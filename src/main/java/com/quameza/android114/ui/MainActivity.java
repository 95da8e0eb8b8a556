package com.quameza.android114.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.quameza.android114.common.util.HandlerTimerTask;

import java.util.Timer;

/**
 * The launcher: the page host (TabGroupActivity) with the five bottom tabs Home, Life, Mall,
 * Account and Help. It opens the home page and, until the map engine runs and location has
 * started, polls MainMessageHandler, which then stops the start-up location.
 */
public class MainActivity extends TabGroupActivity {
    /** Polling period of the start-up location check, one location scan span. */
    private static final int POLL_PERIOD = 5000;

    /** While set, a tab tap re-opens the page on top instead of switching. */
    static boolean navigationLocked = false;

    MyApplication application;
    Timer pollTimer;
    int sdkVersion = Build.VERSION.SDK_INT;
    /** The host the tabs' pages are started in. */
    Activity tabGroup;
    /** The tab buttons, in the order of ServiceUrls.tabIcons. */
    int[] radioButtonIds = {R.id.navigationHome, R.id.navigationLife, R.id.navigationMall,
            R.id.navigationAccount, R.id.navigationCart};

    static boolean isNavigationLocked() {
        return navigationLocked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        application = (MyApplication) getApplication();
        tabGroup = this;
        tabBar = findViewById(R.id.navigationGroup);

        RadioGroup tabs = (RadioGroup) tabBar;
        tabs.setOnCheckedChangeListener(new TabCheckedListener(this));
        NavigationClickListener navigationListener = new NavigationClickListener(this);
        for (int id : radioButtonIds) {
            findViewById(id).setOnClickListener(navigationListener);
        }
        // Starts on Home; checking it again sets every tab's icon.
        tabs.clearCheck();
        tabs.check(R.id.navigationHome);
        navigateTo("MainHomeActivity", new Intent(tabGroup, HomeActivity.class));

        pollTimer = new Timer();
        pollTimer.schedule(new HandlerTimerTask(new MainMessageHandler(this)), POLL_PERIOD, POLL_PERIOD);
    }

    @Override
    protected void onDestroy() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        super.onDestroy();
    }

    /** Shows the open page with this id again. */
    void navigateTo(String id) {
        startChildActivity(id, resumeIntent(id));
    }

    void navigateTo(String id, Intent intent) {
        startChildActivity(id, intent);
    }

    void navigateTo(String id, Intent intent, int launchFlags) {
        intent.addFlags(launchFlags);
        startChildActivity(id, intent);
    }
}
