package com.quameza.android114.ui.picks.registered;

import android.view.View;
import android.widget.AdapterView;

import com.quameza.android114.common.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A department row opens its doctors and free slots. The department's JSON goes along with the
 * hospital fields the detail and booking screens read (hospital id, name, code, status and the
 * number of days that can be booked).
 */
class DepartmentItemClickListener implements AdapterView.OnItemClickListener {

    final RegisteredDepartmentActivity activity;

    DepartmentItemClickListener(RegisteredDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The header (hospital introduction) and the loading footer carry no department.
        Object item = adapterView.getItemAtPosition(position);
        if (!(item instanceof JSONObject)) {
            return;
        }
        JSONObject department = (JSONObject) item;
        JSONObject hospital = activity.hospitalInfo;
        JSONObject data = AppUtil.parseJsonObject(department.toString());
        try {
            data.put("", AppUtil.optLong(hospital, ""));
            data.put("hospitalName", AppUtil.optString(hospital, "name"));
            data.put("hosCode", AppUtil.optString(hospital, "hosCode"));
            data.put("status", AppUtil.optString(hospital, "status"));
            data.put("registDays", AppUtil.optInt(hospital, "registDays"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.openActivity("RegisteredDetailActivity", RegisteredDetailActivity.class, data);
    }
}
