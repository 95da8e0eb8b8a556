/*
 * Handles the delete icon and edit button of a passenger row. Each control carries its StoreInfo
 * as the view tag, and the adapter's activity must be a PassengerListActivity. Delete opens a
 * confirm dialog whose confirm action is DeleteConfirmListener. Edit packs the passenger as JSON
 * with isSave false and opens AddtakeflightActivity as a child of the tab group.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;

import com.quameza.android114.common.database.PassengerDao;
import com.quameza.android114.common.model.StoreInfo;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.picks.flights.AddtakeflightActivity;
import com.quameza.android114.ui.picks.flights.PassengerListActivity;

import org.json.JSONException;
import org.json.JSONObject;

class PassengerClickListener implements android.view.View.OnClickListener {
    final PassengerListAdapter owner;

    PassengerClickListener(PassengerListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        StoreInfo passenger = (StoreInfo) v.getTag();
        PassengerDao service = ((PassengerListActivity) owner.activity).getPassengerStore();
        switch (v.getId()) {
            case R.id.delimg:
                // The dialog is shown on the parent activity, which hosts the tab group, rather
                // than on the child activity.
                UiUtil.showConfirmDialog(owner.activity.getParent(), 0, "您确定要删除吗？", new DeleteConfirmListener(this, service, passenger),
                        UiUtil.createDismissListener());
                break;
            case R.id.updateP:
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("isSave", false);
                    jsonObject.put("passenger", owner.toJson(passenger));
                } catch (JSONException e) {
                	e.printStackTrace();
                }
                owner.startTabActivity("AddtakeflightActivityu", AddtakeflightActivity.class, jsonObject);
                break;
        }
    }
}
