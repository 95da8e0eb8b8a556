/*
 * Empties the search field and resets the clear icon; emptying the field also fires
 * SearchTextWatcher, which sets the same icon for empty text.
 */
package com.quameza.android114.ui;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final SearchTextWatcher watcher;

    ClearSearchClickListener(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    public void onClick(View v) {
        watcher.titleBar.searchEditText.setText("");
        watcher.titleBar.inputClearIcon.setBackgroundResource(R.drawable.input_r2);
    }
}
