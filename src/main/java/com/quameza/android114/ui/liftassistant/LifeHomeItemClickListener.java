/*
 * Handles taps on the life-home list. It reads the tapped row's JSON from the list adapter,
 * records a SERVICE visit under the row's name, and then opens the screen resolved from the row's
 * entranceAdd value.
 */
package com.quameza.android114.ui.liftassistant;

import android.view.View;
import android.widget.AdapterView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.ParsedUrl;
import com.quameza.android114.common.util.UiUtil;

import org.json.JSONObject;

class LifeHomeItemClickListener implements AdapterView.OnItemClickListener
{
    final LifeHome home;

    LifeHomeItemClickListener(LifeHome home)
    {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // Any exception, including a failed cast of the adapter item to JSONObject, is printed and
        // the tap is otherwise ignored.
        try
        {
            JSONObject listData = (JSONObject) home.listView.getAdapter().getItem(
                    position);

            // records the visit to this module
            UiUtil.saveVisit(home,AppUtil.optString(listData, "name"),"SERVICE");

            String entranceAdd = AppUtil.optString(listData, "entranceAdd");
            ParsedUrl parsedUrl = AppUtil.parseUrl(entranceAdd);
            // When parseUrl yields no ParsedUrl, the raw entranceAdd is resolved and opened
            // without parameters. Otherwise the class is resolved from the parsed URL part and its
            // params are passed along.
            if (parsedUrl == null)
            {
                home.openActivity(entranceAdd,
                		AppUtil.resolveActivityClass(entranceAdd));
            }
            else
            {
                home.openActivity(entranceAdd,
                		AppUtil.resolveActivityClass(parsedUrl.getUrl()),parsedUrl.getParams());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
