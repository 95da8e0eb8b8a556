/*
 * On click, deletes a favourite through the RegisteredMain activity and then records that item's
 * hospitalCode and id on the owner.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.view.View.OnClickListener;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.picks.registered.RegisteredMain;

import org.json.JSONObject;

class RegisteredMainClickListener implements OnClickListener {
    private final JSONObject item;
    final HospitalExpandableAdapter owner;

    RegisteredMainClickListener(HospitalExpandableAdapter owner, JSONObject item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        // The cast requires the owner's activity to be RegisteredMain; deleteFavorite runs before
        // the fields are set, so it sees their previous values.
        RegisteredMain regMain = ((RegisteredMain) owner.activity);//主界面
        regMain.deleteFavorite(AppUtil.optLong(item, "id") + ""); //删除收藏
        owner.selectedCode = AppUtil.optString(item, "hospitalCode"); //选中的
        owner.deletedId = AppUtil.optLong(item, "id"); //选中状态的ID
    }

}
