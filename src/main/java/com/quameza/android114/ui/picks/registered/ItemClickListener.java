/*
 * Handles clicks on the hospital list of RegisteredMain: the clicked row's item is taken as the
 * hospital's JSON and passed to RegisteredDepartmentActivity through openActivity.
 */
package com.quameza.android114.ui.picks.registered;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * A hospital row opens the hospital's departments with the hospital's JSON.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final RegisteredMain activity;

    ItemClickListener(RegisteredMain activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast requires the list's adapter to return JSONObject items; any other item type
        // throws ClassCastException here.
        JSONObject hospital = (JSONObject) adapterView.getItemAtPosition(position);
        activity.openActivity("RegisteredDepartmentActivity", RegisteredDepartmentActivity.class, hospital);
    }
}
