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
 * Lists gift cards from a JSONArray, one JSONObject per row.
 */
public class GiftCardAdapter extends BaseAdapter {
    private Activity activity;
    private JSONArray cards;

    public GiftCardAdapter(Activity activity, JSONArray cards) {
        this.activity = activity;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.length();
    }

    @Override
    public Object getItem(int i) {
        JSONObject item;
        try {
            item = cards.getJSONObject(i);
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
        GiftCardHolder holder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.user_binded_giftcart_item, null);
            // The holder is created once per inflated row and kept as its tag; recycled rows reuse
            // it.
            holder = new GiftCardHolder(this,view);
            view.setTag(holder);
        }else{
            holder = (GiftCardHolder) view.getTag();
        }

        // Stays null if the entry is not an object, and that null is passed to optString as is.
        JSONObject item = null;
        try {
            item = cards.getJSONObject(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.getCardNumberView().setText(AppUtil.optString(item,"cardNumber"));
        holder.getAmountView().setText(AppUtil.optString(item,"amount"));

        holder.getBalanceView().setText(AppUtil.optString(item,"balance"));
        holder.getExpiredDateView().setText(AppUtil.optString(item,"expiredDateStr"));
        holder.getStatusView().setText(AppUtil.optString(item,"giftCardStatusCH"));

        return view;
    }
}
