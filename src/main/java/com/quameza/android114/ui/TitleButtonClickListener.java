/*
 * Handles the title bar's back and search buttons. Back asks to confirm exit when opened from home
 * and otherwise just finishes the activity; search passes the three stored arguments, in order, to
 * UiUtil.callWithConfirm.
 */
package com.quameza.android114.ui;

import android.view.View;

import com.quameza.android114.common.util.UiUtil;

class TitleButtonClickListener implements View.OnClickListener {
    final BaseTitleActivity titleBar;
    private final boolean finishOnBack;
    /**
     * Stored in the order the constructor receives them; initBackSearchBar supplies
     * clickTarget_mobile, searchTarget and clickTarget_phone.
     */
    private final String searchArg1, searchArg2, searchArg3;
    TitleButtonClickListener(BaseTitleActivity titleBar, boolean fromHome, String searchArg1, String searchArg2, String searchArg3) {
        this.titleBar = titleBar;
        this.finishOnBack = fromHome;
        this.searchArg1 = searchArg1;
        this.searchArg2 = searchArg2;
        this.searchArg3 = searchArg3;
    }

    public void onClick(View v) {
        if(v.getId() == R.id.back) {
            if(finishOnBack) {
                UiUtil.confirmExit(titleBar.activity);
            } else {
                titleBar.activity.finish();
            }
        } else if(v.getId() == R.id.search) {
            UiUtil.callWithConfirm(titleBar.activity, searchArg1, searchArg2, searchArg3);
        }
    }
}
