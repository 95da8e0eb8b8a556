/*
 * Lists the settlement lines of one order, read from the order detail's orderFormSettlement array.
 * Each row shows the line's settleTypeCnName followed by a full-width colon, and its amount
 * prefixed with ￥. The shared DecimalFormat turns the amount into a grouped two-decimal string.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettlementListAdapter extends BaseAdapter {
    private JSONArray data;
    private Activity  activity;
    /**
     * The pattern is applied in the constructor. For example, 1234.5 formats as "1,234.50" and 0
     * as "0.00".
     */
    private DecimalFormat formatter = new DecimalFormat();

    public SettlementListAdapter(JSONObject jsonObject_orderDetail, Activity activity) {
        data = AppUtil.optJsonArray(jsonObject_orderDetail, "orderFormSettlement");
        this.activity = activity;
        formatter.applyPattern("##,##0.00");
    }

    public int getCount() {
        return data.length();

    }

    public Object getItem(int position) {
        JSONObject jsonObject = null;
        try {
            jsonObject = data.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SettlementHolder holder;
        if (convertView == null) {
            view = UiUtil.inflateView(activity, R.layout.user_od_settle_item);
            holder = new SettlementHolder(this);
            holder.settleTypeView = (TextView) view.findViewById(R.id.ofs_settleTypeCnName);
            holder.settleMoneyView = (TextView) view.findViewById(R.id.ofs_settleMoney);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SettlementHolder) view.getTag();
        }

        try {
            JSONObject jsonObject = data.getJSONObject(position);
            holder.settleTypeView.setText(AppUtil.optString(jsonObject, "settleTypeCnName") + "：");

            // The amount is read twice as a string for the null and empty tests, then as a double
            // for formatting. A blank amount clears the text so a recycled row does not keep the
            // previous line's value.
            if (AppUtil.optString(jsonObject, "settleMoney") != null
                    && !"".equals(AppUtil.optString(jsonObject, "settleMoney")))
                holder.settleMoneyView.setText("￥" + formatter.format(AppUtil.optDouble(jsonObject, "settleMoney")));
            else
                holder.settleMoneyView.setText("");

        } catch (JSONException e) {
            // Errors are logged with no prefix, and the views are left unchanged for that call.
            AppUtil.logVerbose("" + e.toString());
        }

        return view;
    }

}
