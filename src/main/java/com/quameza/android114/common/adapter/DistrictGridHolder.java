package com.quameza.android114.common.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.ui.R;

/**
 * Caches the grid cell's background layout and label; each is looked up only on first access.
 */
class DistrictGridHolder {
    private TextView textView;
    private LinearLayout backgroundLayout;
    private View itemView;
    final DistrictGridAdapter owner;

    public DistrictGridHolder(DistrictGridAdapter owner, View itemView) {
        this.owner = owner;
        this.itemView = itemView;
    }

    public LinearLayout getBackgroundLayout() {
        if (backgroundLayout == null) {
            backgroundLayout = (LinearLayout) itemView.findViewById(R.id.round_bg);
        }
        return backgroundLayout;
    }

    public TextView getTextView() {
        if (textView == null) {
            textView = (TextView) itemView.findViewById(R.id.text);
        }
        return textView;
    }


}
