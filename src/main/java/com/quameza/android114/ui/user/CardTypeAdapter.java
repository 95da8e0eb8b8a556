/*
 * Adapter over two parallel arrays of UserInfoActivity. The item at a position is the code in
 * cardTypeCodes, while the row shows the name at the same index of cardTypeNames. The count comes
 * from cardTypeCodes, so cardTypeNames must be at least as long and in the same order.
 */
package com.quameza.android114.ui.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.ui.R;

/**
 * Certificate types of the profile page: each row shows the type's name, the item is its code.
 */
class CardTypeAdapter extends BaseAdapter {

    final UserInfoActivity activity;

    CardTypeAdapter(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.cardTypeCodes.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.cardTypeCodes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused; any other view is replaced by a new TextView.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        text.setText(activity.cardTypeNames[position]);
        text.setTextColor(activity.getResources().getColor(R.color.black));
        text.setPadding(20, 10, 20, 10);
        return text;
    }
}
