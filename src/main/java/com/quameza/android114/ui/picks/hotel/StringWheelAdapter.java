/*
 * Wheel adapter over a fixed string array for the arrival-time picker. Each item is a black
 * TextView showing items[index], and getItem(int) returns the raw string, which the picker's
 * confirm handler stores as the chosen date, hour or minute.
 */
package com.quameza.android114.ui.picks.hotel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class StringWheelAdapter implements com.commonsware.wheel.WheelViewAdapter {
    
    private String[] items = null;

    final HotelOrderActivity activity;
    
    public StringWheelAdapter(HotelOrderActivity activity, String[] items) {
        super();
        this.activity = activity;
        this.items = items;
    }

    // number of items
    @Override
    public int getItemsCount() {
        return items.length;
    }

    // view for the item at the given index
    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView label = null;
        if (convertView == null) {
            label = new TextView(activity);
            label.setTextColor(activity.getResources().getColor(R.color.black));
            // The label is its own tag, so for a recycled view the else branch gets the same
            // TextView back.
            label.setTag(label);
            convertView = label;
        } else {
            label = (TextView) convertView.getTag();
        }

        // An index outside items throws ArrayIndexOutOfBoundsException.
        label.setText(items[index]);
        return convertView;
    }

    // empty item view
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    // register data set observer
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    // unregister data set observer
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
    /**
     * Returns the same string the wheel shows at that index, under the same bounds rule.
     */
    public String getItem(int index){
        return items[index];
    }
}
