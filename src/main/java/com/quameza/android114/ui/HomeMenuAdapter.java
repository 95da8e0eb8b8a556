/*
 * Binds HomeActivity's menu items to the menu grid's cells, wrapped in StyledAdapterWrapper.
 * Positions map straight to list indices. The list must not change under the grid, so HomeActivity
 * builds a fresh adapter each time the ads are shown.
 */
package com.quameza.android114.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.common.model.Advertisement;
import com.quameza.android114.common.util.UiUtil;

import java.util.ArrayList;

/**
 * The home menu grid: each item's picture and name. The picture address is left in the image
 * view's tag for the ImageLoader of the wrapping StyledAdapterWrapper.
 */
class HomeMenuAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Advertisement> items;

    HomeMenuAdapter(Activity activity, ArrayList<Advertisement> items) {
        this.activity = activity;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The position serves as the item id, so ids follow the list order.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled: a cell is inflated only when the grid has none to reuse. The tag and
        // text below are always reset, so a reused cell shows no stale item.
        if (convertView == null) {
            convertView = UiUtil.inflateView(activity, R.layout.home_menu_item);
        }
        Advertisement item = items.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.home_menu_img);
        image.setTag(item.imageUrl);
        ((TextView) convertView.findViewById(R.id.home_menu_text)).setText(item.name);
        return convertView;
    }
}
