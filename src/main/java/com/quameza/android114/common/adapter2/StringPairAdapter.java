/*
 * Shows string items in "id:name" form as plain text rows, splitting each item on colons.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.ui.R;

/**
 * "id:名称"格式字符串列表适配器
 * 
 */
public class StringPairAdapter extends BaseAdapter {
    private Activity activity = null;
    private String[] items = null;

    public StringPairAdapter(Activity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(final int pos) {
        // Every item must contain a colon; only the second segment is kept, so "7:A:B" yields "A".
        return items[pos].split(":")[1];
    }

    @Override
    public long getItemId(final int pos) {
        // The part before the first colon must parse as a long, so "7:Surgery" gives id 7.
        return Long.parseLong(items[pos].split(":")[0]);
    }

    @Override
    public View getView(final int pos, final View convertView, final ViewGroup parent) {
        // convertView is ignored, so a new TextView is built for every row.
        TextView v = new TextView(activity);
        v.setText(items[pos].split(":")[1]);
        v.setTextColor(activity.getResources().getColor(R.color.black));
        v.setPadding(20, 10, 20, 10);
        return v;
    }
}
