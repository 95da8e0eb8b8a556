/*
 * Caches the image, title and message views of one number_main_item row. Each view is found inside
 * the row on first use, so NumberListAdapter looks it up once per inflated row.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class NumberHolder {

    final NumberListAdapter owner;
    View              itemView;
    TextView          nameView;
    TextView          msgView;
    ImageView         imageView;

    NumberHolder(NumberListAdapter owner, View view) {
        this.owner = owner;
        // The explicit nulls mark every view as not yet looked up, which the lazy getters rely on.
        nameView = null;
        msgView = null;
        imageView = null;
        this.itemView = view;
    }

    public ImageView getImageView() {
        if (imageView == null) {
            imageView = (ImageView) itemView.findViewById(R.id.itemimg);
        }
        return imageView;
    }

    public TextView getMsgView() {
        if (msgView == null) {
            msgView = (TextView) itemView.findViewById(R.id.msg);
        }
        return msgView;
    }

    public TextView getNameView() {
        if (nameView == null) {
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
        return nameView;
    }
}
