/*
 * Caches the header-letter and name TextViews of one city row, and looks each one up with
 * findViewById only the first time it is requested.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class CityListHolder {
    final CityListAdapter2 adapter;
    private TextView alphaView;
    private TextView nameView;
    private View itemView;

    public CityListHolder(CityListAdapter2 adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    /**
     * Returns the header-letter view, which CityListAdapter2 shows or hides for each row.
     */
    public TextView getAlphaView() {
        if (alphaView == null) {
            alphaView = (TextView) itemView.findViewById(R.id.alpha);
        }
        return alphaView;
    }

    public TextView getNameView() {
        if (nameView == null) {
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
        return nameView;
    }

}
