/*
 * On click, marks the given detail object's status as "1" and opens RegisteredDetailActivity with
 * it through the owner's startChildActivity.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.view.View.OnClickListener;

import com.quameza.android114.ui.picks.registered.RegisteredDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

class RegisteredDetailClickListener implements OnClickListener {
    private final JSONObject detail;
    final HospitalExpandableAdapter owner;

    RegisteredDetailClickListener(HospitalExpandableAdapter owner, JSONObject detail) {
        this.owner = owner;
        this.detail = detail;
    }

    @Override
    public void onClick(final View v) {
        try {
            // This is the status value RegisteredDetailAdapter requires before it opens either
            // booking path; the object is changed in place.
            detail.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        owner.startChildActivity("RegisteredDetailActivity", RegisteredDetailActivity.class, detail);
    }
}
