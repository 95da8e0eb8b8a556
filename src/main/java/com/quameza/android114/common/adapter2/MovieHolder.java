/*
 * Caches the views of one movie row. Each view is looked up in the row on first request and reused
 * afterward, so MovieListAdapter pays for findViewById once per inflated row.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class MovieHolder {

    final MovieListAdapter   owner;
    private TextView         nameView;
    private TextView         gradeView;
    private TextView         infoView;
    private ImageView        imageView;
    private View             itemView;

    public MovieHolder(MovieListAdapter owner, View view) {
        this.owner = owner;
        // Every getter searches inside this view, so it must be the inflated movie_item row.
        this.itemView = view;
    }

    /**
     * Each getter follows the same pattern: a null field means the view has not been looked up
     * yet.
     */
    public TextView getNameView() {
        if (nameView == null) {
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
        return nameView;
    }

    public TextView getGradeView() {
        if (gradeView == null) {
            gradeView = (TextView) itemView.findViewById(R.id.grade);
        }
        return gradeView;
    }

    public TextView getInfoView() {
        if (infoView == null) {
            infoView = (TextView) itemView.findViewById(R.id.info);
        }
        return infoView;
    }

    public ImageView getImageView() {
        if (imageView == null) {
            imageView = (ImageView) itemView.findViewById(R.id.itemimg);
        }
        return imageView;
    }
}
