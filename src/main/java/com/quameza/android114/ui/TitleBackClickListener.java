/*
 * The title bar's back button asks to confirm the exit on the home page. Elsewhere it finishes the
 * page, and TabGroupActivity then shows the page before it.
 */
package com.quameza.android114.ui;

import android.view.View;

import com.quameza.android114.common.util.UiUtil;

class TitleBackClickListener implements View.OnClickListener {
    final BaseActivity page;
    private final boolean fromHome;

    TitleBackClickListener(BaseActivity page, boolean fromHome) {
        this.page = page;
        this.fromHome = fromHome;
    }

    public void onClick(View v) {
        if (fromHome) {
            UiUtil.confirmExit(page.activity);
        } else {
            page.activity.finish();
        }
    }
}
