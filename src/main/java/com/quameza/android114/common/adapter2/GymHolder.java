/*
 * Caches the name, type, rating bar, distance and image views of one gym row. Each view is found
 * with findViewById on its first request and reused afterwards.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class GymHolder {
    final GymListAdapter adapter;
    private View itemView;
    private TextView nameView;
    private TextView typeView;
    private RatingBar ratingBar;
    private TextView distanceView;
    private ImageView imageView;

    /**
     * GymListAdapter creates one holder for each inflated row and keeps it as the row's tag.
     */
    public GymHolder(GymListAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    public TextView getDistanceView() {
        if (distanceView == null) {
            distanceView = (TextView) itemView.findViewById(R.id.distance);
        }
        return distanceView;
    }

    public ImageView getImageView() {
        if (imageView == null) {
            // The adapter only gives this view a URL tag; nothing here loads an image.
            imageView =(ImageView) itemView.findViewById(R.id.itemimg);
        }
        return imageView;
    }

    public TextView getNameView() {
        if (nameView == null) {
            nameView =(TextView) itemView.findViewById(R.id.name);
        }
        return nameView;
    }

    public RatingBar getRatingBar() {
        if (ratingBar == null) {
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating);
        }
        return ratingBar;
    }

    public TextView getTypeView() {
        if (typeView == null) {
            typeView =(TextView) itemView.findViewById(R.id.type);
        }
        return typeView;
    }

}
