/*
 * Caches the checkbox, name text and icon of one department row, looking each one up under the row
 * root on its first request and returning the stored reference after that.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class DeptCheckHolder {
    private CheckBox checkBox;
    private TextView deptText;
    private ImageView deptImage;
    private View root = null;
    final DepartmentCheckAdapter owner;

    public DeptCheckHolder(DepartmentCheckAdapter owner, View root) {
        this.owner = owner;
        this.root = root;
    }

    public CheckBox getCheckBox() {
        if (checkBox == null) {
            // The checkbox background is set only here, once per row view, when the checkbox is
            // first looked up.
            checkBox = (CheckBox) root.findViewById(R.id.checkb1);
            checkBox.setBackgroundResource(R.drawable.checkbox_bg);
        }
        return checkBox;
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
}
