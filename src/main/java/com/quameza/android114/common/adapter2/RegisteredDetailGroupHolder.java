/*
 * Caches the name text, remaining-slot text and arrow image of a schedule group row, finding each
 * one under the row root on its first request.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class RegisteredDetailGroupHolder {
    TextView nameText;//科室名
    TextView surplusText;
    ImageView arrowImage;//箭头
    final RegisteredDetailAdapter owner;
    View root;

    public RegisteredDetailGroupHolder(RegisteredDetailAdapter owner, View root) {
        this.owner = owner;
        this.root = root;
    }

    public TextView getNameText() {
        if (nameText == null) {
            nameText = (TextView) root.findViewById(R.id.regdailname);
        }
        return nameText;
    }

    public TextView getSurplusText() {
        if (surplusText == null) {
            // Shows either the combined slot total or a raw count string, as chosen by
            // getGroupView.
            surplusText = (TextView) root.findViewById(R.id.surplushao);
        }
        return surplusText;
    }

    public ImageView getArrowImage() {
        if (arrowImage == null) {
            arrowImage = (ImageView) root.findViewById(R.id.jiantao);
        }
        return arrowImage;
    }

}
