/*
 * Mirrors a checkbox click into the owning adapter's selection map, so the tick is kept when the
 * row view is recycled.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

class DeptCheckToggleListener implements OnClickListener {
    final DepartmentCheckAdapter owner;

    DeptCheckToggleListener(DepartmentCheckAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View btn) { //选择科室checkbox
        // The tag holds the row position that getView set.
        Integer tag = (Integer) ((CheckBox) btn).getTag(); //科室位置
        if ((Boolean) (owner.selection.get(tag))) { //如果有该状态
            owner.selection.put(tag, false);
        } else { //本来没有改状态，添加此状态
            owner.selection.put(tag, true);
        }
    }

}
