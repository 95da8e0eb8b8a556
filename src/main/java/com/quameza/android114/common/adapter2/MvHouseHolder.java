/*
 * Keeps lazily found references to the name, address and photo views of one row. Each getter looks
 * up its view by id on the first call and reuses it afterwards. MvHouseAdapter creates one holder
 * per inflated row and stores it in the row's tag.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class MvHouseHolder {

    final MvHouseAdapter adapter;
    private View itemView;
    private TextView nameText;
    private TextView addrText;
    private ImageView photoImg;

    public MvHouseHolder(MvHouseAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    public TextView getNameText() {
        if (nameText == null) {
            nameText = (TextView) itemView.findViewById(R.id.name);
        }
        return nameText;
    }

    public TextView getAddrText() {
        if (addrText == null) {
            addrText = (TextView) itemView.findViewById(R.id.addr);
        }
        return addrText;
    }

    /**
     * The adapter stores each entry's photo value as the tag of this view.
     */
    public ImageView getPhotoImg() {
        if (photoImg == null) {
            photoImg = (ImageView) itemView.findViewById(R.id.itemimg);
        }
        return photoImg;
    }
}
