/*
 * Opens YuesaoDetailActivity for a tapped list row, passing a JSON object that holds only the
 * row's adapter item id.
 */
package com.quameza.android114.ui.liftassistant;

import android.view.View;
import android.widget.AdapterView;

import com.quameza.android114.common.util.AppUtil;

import org.json.JSONObject;

class YuesaoHomeItemClickListener implements AdapterView.OnItemClickListener
{
    final YuesaoHomeActivity activity;

    YuesaoHomeItemClickListener(YuesaoHomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        JSONObject data = new JSONObject();
        final String logTag = "YuesaoHomeActivity";
        // If putting the id fails, the error is logged and the detail screen still opens with an
        // empty data object.
        try
        {
            // The id comes from the adapter's getItemId, not from the item's JSON.
            data.put("id", activity.listView.getAdapter().getItemId(
                    position));

        }
        catch (Exception e)
        {
            AppUtil.logError(logTag + e.toString());
        }
        activity.openActivity(
        		"YuesaoDetailActivity",
                YuesaoDetailActivity.class, data);}
    
}
