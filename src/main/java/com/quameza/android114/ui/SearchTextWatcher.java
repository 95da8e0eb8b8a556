/*
 * Keeps the search clear icon in step with the field. Every change shows the cancel icon and
 * attaches a fresh ClearSearchClickListener, then empty text swaps the icon back to input_r2.
 */
package com.quameza.android114.ui;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final BaseTitleActivity titleBar;

    SearchTextWatcher(BaseTitleActivity titleBar) {
        this.titleBar = titleBar;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        titleBar.inputClearIcon.setBackgroundResource(R.drawable.cancel_input);
        titleBar.inputClearIcon.setOnClickListener(new ClearSearchClickListener(this));

        // Checked after the cancel icon is set, so empty text ends on input_r2.
        if(s.length() <= 0) {
            titleBar.inputClearIcon.setBackgroundResource(R.drawable.input_r2);
        }
    }

}
