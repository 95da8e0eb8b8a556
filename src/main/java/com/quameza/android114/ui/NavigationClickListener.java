/*
 * Handles taps on the bottom navigation bar by reading the app's activity stack, whose last entry
 * is the id of the page on top. While navigation is locked, every tap shows that top page again.
 * Otherwise each button maps to a fixed id and activity class, and MainActivity.navigateTo is
 * called only when that id is not already on top, so the stack must hold at least one entry.
 */
package com.quameza.android114.ui;

import android.content.Intent;
import android.view.View;

import com.quameza.android114.ui.helpTopic.HelpTopicListActivity;
import com.quameza.android114.ui.liftassistant.LifeHome;
import com.quameza.android114.ui.mall.MallCatNav;
import com.quameza.android114.ui.user.UserHome;

import java.util.ArrayList;

class NavigationClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    /**
     * Refreshed from the application on every click.
     */
    ArrayList activityStack;

    NavigationClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        activityStack = null;
    }

    public void onClick(View view) {
        activityStack = this.mainActivity.application.getActivityStack();
        if (MainActivity.isNavigationLocked()) {
            // Example: with a stack ending in LifeHome, any tap while locked navigates to
            // LifeHome.
            this.mainActivity.navigateTo((String) activityStack.get(activityStack.size() - 1));
        } else {
            Intent newContent;
            // SDK 15 and later bring an existing instance to the front; older versions clear the
            // activities above it instead.
            int launchFlags = mainActivity.sdkVersion >= 15 ? Intent.FLAG_ACTIVITY_REORDER_TO_FRONT : Intent.FLAG_ACTIVITY_CLEAR_TOP;
            // Only switch when the requested page is not already on top
            switch (view.getId()) {
                case R.id.navigationAccount:
                    if (!((String) activityStack.get(activityStack.size() - 1)).equals("UserHome")) {
                        newContent = new Intent(mainActivity.tabGroup, UserHome.class);
                        mainActivity.navigateTo("UserHome", newContent, launchFlags);
                        break;
                    }
                    break;
                // This button opens the help topic list under the id HelpHome and, unlike the
                // others, passes no launch flags.
                case R.id.navigationCart:
                    if (!((String) activityStack.get(activityStack.size() - 1)).equals("HelpHome")) {
                        newContent = new Intent(mainActivity.tabGroup, HelpTopicListActivity.class);
                        mainActivity.navigateTo("HelpHome", newContent);
                        break;
                    }
                    break;
                case R.id.navigationHome:
                    // Example: tapping home while MallCatNav is on top starts HomeActivity under
                    // MainHomeActivity; tapping it again while that id is on top does nothing.
                    if (!((String) activityStack.get(activityStack.size() - 1)).equals("MainHomeActivity")) {
                        newContent = new Intent(mainActivity.tabGroup, HomeActivity.class);
                        mainActivity.navigateTo("MainHomeActivity", newContent, launchFlags);
                        break;
                    }
                    break;
                case R.id.navigationLife:
                    if (!((String) activityStack.get(activityStack.size() - 1)).equals("LifeHome")) {
                        newContent = new Intent(mainActivity.tabGroup, LifeHome.class);
                        mainActivity.navigateTo("LifeHome", newContent, launchFlags);
                        break;
                    }
                    break;
                case R.id.navigationMall:
                    if (!((String) activityStack.get(activityStack.size() - 1)).equals("MallCatNav")) {
                        newContent = new Intent(mainActivity.tabGroup, MallCatNav.class);
                        mainActivity.navigateTo("MallCatNav", newContent, launchFlags);
                        break;
                    }
                    break;
            }
        }
    }
}
