package com.quameza.android114.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quameza.android114.common.util.UiUtil;

import java.util.ArrayList;

/**
 * Hosts the pages. Each page runs as a child activity under its id, and the window of the page
 * on top is shown in the R.id.tabContent frame of the subclass's layout. MyApplication keeps the
 * ids, the page on top last. A page that finishes (back, or finish()) is destroyed and the page
 * before it is shown again; the last page asks to confirm the exit instead.
 */
public class TabGroupActivity extends ActivityGroup {
    /** The bottom navigation bar; pages hide it while they need the whole screen. */
    public static View tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new host has no pages yet.
        getActivityIds().clear();
    }

    public void startChildActivity(String id, Intent intent) {
        Window window = getLocalActivityManager().startActivity(id, intent);
        if (window != null) {
            ArrayList<String> ids = getActivityIds();
            ids.remove(id);
            ids.add(id);
            showWindow(window);
        }
    }

    @Override
    public void finishFromChild(Activity child) {
        ArrayList<String> ids = getActivityIds();
        LocalActivityManager manager = getLocalActivityManager();
        String id = null;
        for (String each : ids) {
            if (manager.getActivity(each) == child) {
                id = each;
            }
        }
        if (id == null) {
            return;
        }
        if (ids.size() <= 1) {
            UiUtil.confirmExit(this);
            return;
        }
        boolean onTop = id.equals(ids.get(ids.size() - 1));
        ids.remove(id);
        manager.destroyActivity(id, true);
        if (onTop) {
            String previous = ids.get(ids.size() - 1);
            showWindow(manager.startActivity(previous, resumeIntent(previous)));
        }
    }

    /** Back closes the page on top (see finishFromChild). */
    @Override
    public void onBackPressed() {
        ArrayList<String> ids = getActivityIds();
        if (ids.isEmpty()) {
            super.onBackPressed();
        } else {
            getLocalActivityManager().getActivity(ids.get(ids.size() - 1)).finish();
        }
    }

    /**
     * The intent that brings the open page with this id back as it is: its own intent without
     * FLAG_ACTIVITY_CLEAR_TOP, which would make LocalActivityManager start it afresh.
     */
    Intent resumeIntent(String id) {
        Intent intent = new Intent(getLocalActivityManager().getActivity(id).getIntent());
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private void showWindow(Window window) {
        ViewGroup host = (ViewGroup) findViewById(R.id.tabContent);
        host.removeAllViews();
        host.addView(window.getDecorView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private ArrayList<String> getActivityIds() {
        return ((MyApplication) getApplication()).getActivityIds();
    }
}
