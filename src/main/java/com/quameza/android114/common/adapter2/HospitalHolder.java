/*
 * Caches the name, arrow and time layout views of one hospital group row for
 * HospitalExpandableAdapter, and looks each one up on its first request.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class HospitalHolder {
    final HospitalExpandableAdapter adapter;
    private View itemView;

    private TextView hospitalNameView;
    private ImageView arrowView;
    private LinearLayout timeLayout;

    /**
     * The group view passed in is the row whose child views are looked up.
     */
    public HospitalHolder(HospitalExpandableAdapter adapter, View group) {
        this.adapter = adapter;
        this.itemView = group;
    }

    public LinearLayout getTimeLayout() {
        if (timeLayout == null) {
            timeLayout = (LinearLayout) itemView.findViewById(R.id.timeLinearLayout);
        }
        return timeLayout;
    }

    public TextView getHospitalNameView() {
        if (hospitalNameView == null) {
            hospitalNameView = (TextView) itemView.findViewById(R.id.hospitalname);
            // The 16sp size and fake bold are applied only on the first lookup; they stay on the
            // cached view for every later bind without being applied again.
            hospitalNameView.setTextSize(16.0f);
            hospitalNameView.getPaint().setFakeBoldText(true);
        }
        return hospitalNameView;
    }

    public ImageView getArrowView() {
        if (arrowView == null) {
            arrowView = (ImageView) itemView.findViewById(R.id.jiantao);
        }
        return arrowView;
    }


}
