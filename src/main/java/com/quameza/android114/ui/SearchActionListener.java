/*
 * Runs the page's search from the keyboard. The keyboard is hidden and focus restored before the
 * search starts.
 */
package com.quameza.android114.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener {
    final BaseActivity page;

    SearchActionListener(BaseActivity page) {
        this.page = page;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key, or enter on keyboards without one (once, on its press).
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            page.hideKeyboard(v);
            page.restoreFocus();
            page.search();
            // Returning true consumes the action, so the editor does not also handle it; any other
            // action or key returns false and passes through.
            return true;
        }
        return false;
    }
}
