package com.quameza.android114.ui.mall;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * A sub-category opens its product list; the item carries the "code" and "id" the list reads.
 */
class ClassItemClickListener implements AdapterView.OnItemClickListener {
    final MallClassList activity;

    ClassItemClickListener(MallClassList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject subClass = (JSONObject) parent.getAdapter().getItem(position);
        activity.openActivity("MallProductList_ClassList", MallProductList.class, subClass);
    }
}
