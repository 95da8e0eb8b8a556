package com.quameza.android114.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops spaces from what is typed or pasted into a field.
 */
class SpaceInputFilter implements InputFilter {

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isWhitespace(c)) {
                changed = true;
            } else {
                kept.append(c);
            }
        }
        // null keeps the input as it is
        return changed ? kept.toString() : null;
    }
}
