/*
 * Caches the text, icon and arrow image of the single group row drawn by HospitalIntroAdapter,
 * finding each one under the row root on its first request.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class DeptGroupHolder {
    TextView deptText;
    ImageView deptImage;
    ImageView favImage;
    final HospitalIntroAdapter owner;
    View root;

    public DeptGroupHolder(HospitalIntroAdapter owner, View root) {
        this.owner = owner;
        this.root = root;
    }

    public TextView getDeptText() {
        if (deptText == null) {
            deptText = (TextView) root.findViewById(R.id.depttext);
        }
        return deptText;
    }

    public ImageView getDeptImage() {
        if (deptImage == null) {
            deptImage = (ImageView) root.findViewById(R.id.deptimg);
        }
        return deptImage;
    }

    public ImageView getFavImage() {
        if (favImage == null) {
            // This image serves as the expand and collapse arrow; getGroupView changes its picture
            // with the group's state.
            favImage = (ImageView) root.findViewById(R.id.fvrt_rimg);
        }
        return favImage;
    }
}
