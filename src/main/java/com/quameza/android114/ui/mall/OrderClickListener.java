package com.quameza.android114.ui.mall;

import android.view.View;

import com.commonsware.date.DateWidget;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

/**
 * The order form's clicks: the delivery date opens the calendar (it stores the pick as
 * "check_in", which onResume reads), the consignee opens the consignee list, pay submits.
 */
class OrderClickListener implements View.OnClickListener {
    final MallOrderInfoActivity activity;

    OrderClickListener(MallOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dispatchdate:
                activity.openActivity("DateWidget", DateWidget.class, UiUtil.toJsonArray(0, activity.deliveryDate));
                break;
            case R.id.consigneeInfo:
                activity.openActivity("MallConsigneeListActivity", ConsigneeListActivity.class);
                break;
            case R.id.topay:
                activity.submitOrder();
                break;
            default:
                break;
        }
    }
}
