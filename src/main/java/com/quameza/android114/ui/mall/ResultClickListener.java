package com.quameza.android114.ui.mall;

import android.view.View;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.user.UserOrdingDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment result's links: the order number opens that order of the user's mall orders, the
 * other one goes back to the mall's categories.
 */
class ResultClickListener implements View.OnClickListener {
    final PayResultActivity activity;

    ResultClickListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.orderid) {
            try {
                activity.openActivity("UserOrdingDetailActivity", UserOrdingDetailActivity.class, new JSONObject()
                        .put("id", AppUtil.optLong(AppUtil.parseJsonObject(
                                activity.getIntent().getExtras().getString("data")), "orderid"))
                        .put("username", activity.getUsername()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            activity.backToCategory();
        }
    }
}
