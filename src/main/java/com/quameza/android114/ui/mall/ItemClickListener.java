package com.quameza.android114.ui.mall;

import android.view.View;
import android.widget.AdapterView;

import com.quameza.android114.common.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A top-level category opens its sub-categories: the category with its "pc3" list, taken from
 * the reply's "pc3" object under the category id.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final MallCatNav activity;

    ItemClickListener(MallCatNav activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject category = (JSONObject) parent.getAdapter().getItem(position);
        try {
            JSONObject data = new JSONObject(category.toString());
            data.put("pc3", AppUtil.optJsonArray(activity.categories, AppUtil.optString(category, "id")));
            activity.openActivity("MallClassList", MallClassList.class, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
