/*
 * Builds a cancel payload from the detail activity's loaded order and sends it as the
 * cancel_life_order request, with the activity itself receiving the result.
 */
package com.quameza.android114.ui.liftassistant;

import android.view.View;

import com.quameza.android114.common.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CancelOrderClickListener implements View.OnClickListener
{
    final LifeOrderDetailActivity activity;
   
    CancelOrderClickListener(LifeOrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The payload is kept in the activity's cachedData field, replacing any earlier one. The
        // id and version are copied from detailData, and the status is fixed to CANCELED.
        activity.cachedData = new JSONObject();
        try
        {
            activity.cachedData.put("id",
                    AppUtil.optString(activity.detailData, "id"));
            activity.cachedData.put("version",
                    AppUtil.optString(activity.detailData, "version"));
            activity.cachedData.put("status", "CANCELED");

            activity.apiRequest.request("cancel_life_order",
                    activity.cachedData, activity, 1);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
