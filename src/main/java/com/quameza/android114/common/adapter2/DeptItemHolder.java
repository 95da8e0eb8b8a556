/*
 * Caches a name text and a delete button found under a row root, looking each one up on its first
 * request and reusing the reference after that; the owner reference is kept alongside.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class DeptItemHolder {
    private TextView deptName;
    private Button deleteButton;
    private View root = null;
    final HospitalExpandableAdapter owner;
    
    public DeptItemHolder(HospitalExpandableAdapter owner, View root) {
        this.owner = owner;
        this.root = root;
    }

    public TextView getDeptName() {
        if (deptName == null) {
            deptName = (TextView) root.findViewById(R.id.deptname);
        }
        return deptName;
    }

    public Button getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = (Button) root.findViewById(R.id.deletef);
        }
        return deleteButton;
    }

}
