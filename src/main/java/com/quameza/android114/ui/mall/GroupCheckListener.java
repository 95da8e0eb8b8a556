package com.quameza.android114.ui.mall;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quameza.android114.common.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Another option of a group product (colour, size …) looks up the product of the group with the
 * checked options ("get-productByCode": the product's code and gp1 to gp3); the reply's id,
 * prices and stock replace the shown ones.
 */
class GroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MallProductDetail activity;

    GroupCheckListener(MallProductDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        JSONObject params = new JSONObject();
        try {
            params.put("code", AppUtil.optString(activity.commodityInfo, "code"));
            for (int i = 1; i <= 3; i++) {
                params.put("gp" + i, AppUtil.optString(activity.commodityInfo, "gp" + i));
            }
            // The groups are the layout's RadioGroups, their ids the group numbers (1 to 3).
            for (int c = 0; c < activity.groupLayout.getChildCount(); c++) {
                RadioGroup options = (RadioGroup) activity.groupLayout.getChildAt(c);
                if (options.getCheckedRadioButtonId() != -1) {
                    params.put("gp" + options.getId(), ((RadioButton) options.findViewById(
                            options.getCheckedRadioButtonId())).getText().toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.apiRequest.request("get-productByCode", params, activity, 1);
    }
}
