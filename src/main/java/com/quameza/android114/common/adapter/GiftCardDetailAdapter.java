package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists a gift card's balance changes from a JSONArray, one JSONObject per row.
 */
public class GiftCardDetailAdapter extends BaseAdapter {
    private Activity activity;
    private JSONArray details;

    public GiftCardDetailAdapter(Activity activity, JSONArray details) {
        this.activity = activity;
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.length();
    }

    @Override
    public Object getItem(int i) {
        JSONObject item;
        try {
            item = details.getJSONObject(i);
        } catch (JSONException e) {
            // An entry that is not a JSON object gives a null item instead of an exception.
            item = null;
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GiftCardDetailHolder holder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.user_giftcart_detail_item, null);
            // The holder is created once per inflated row and kept as its tag; recycled rows reuse
            // it.
            holder = new GiftCardDetailHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (GiftCardDetailHolder) view.getTag();
        }

        // Stays null if the entry is not an object, and that null is passed to optString as is.
        JSONObject item = null;
        try {
            item = details.getJSONObject(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.getChangeAmountView().setText(AppUtil.optString(item, "changeAmount"));

        holder.getAfterAmountView().setText(AppUtil.optString(item, "afterAmount"));
        holder.getOccurTimeView().setText(AppUtil.optString(item, "occurTime"));
        holder.getRemarkView().setText(AppUtil.optString(item, "remark"));

        return view;
    }
}
