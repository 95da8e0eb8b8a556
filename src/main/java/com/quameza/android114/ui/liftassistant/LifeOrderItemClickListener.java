/*
 * Opens LifeOrderDetailActivity for the tapped order row, passing the adapter's JSONObject at that
 * position as the screen's data.
 */
package com.quameza.android114.ui.liftassistant;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class LifeOrderItemClickListener implements AdapterView.OnItemClickListener
{
    final LifeOrderActivity activity;

    LifeOrderItemClickListener(LifeOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // The adapter is taken from the parent view, so its item must be a JSONObject or the cast
        // throws.
        JSONObject orderData = (JSONObject) parent.getAdapter().getItem(
                position);
        activity.openActivity(
        		"LifeOrderDetailActivity", LifeOrderDetailActivity.class,
                orderData);
    }

}
