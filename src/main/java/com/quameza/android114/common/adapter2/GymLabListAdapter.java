/*
 * Backs a selection list of JSON entries, optionally headed by a synthetic "all" row. When
 * hasAllItem is false, the adapter adds that row at position 0 and shifts every JSON entry down by
 * one; when it is true, the array is shown as it is. Each row shows a name and stores the entry id
 * in the text view's tag. It shows an arrow when the entry has a non-empty sub-list, and one
 * selected position can be highlighted.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GymLabListAdapter extends BaseAdapter {
    private final String logTag = "GymLabListAdapter";
    private Activity activity;
    private JSONArray items;
    /**
     * False means the adapter adds the "all" row itself; true means the array is shown without it.
     */
    private boolean hasAllItem = false;
    private boolean highlightSelected = false;
    /**
     * A list position, not an array index; the default of 1 is the first JSON entry when the "all"
     * row is present.
     */
    private int selectedPosition = 1;

    public GymLabListAdapter(Activity activity, JSONArray items, boolean hasAllItem) {
        this.activity = activity;
        this.items = items;
        this.hasAllItem = hasAllItem;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * notifyDataSetChanged has to be called after the array is replaced, or the list will not
     * redraw.
     */
    public void setItems(JSONArray items) {
        this.items = items;
    }

    public void setHighlightSelected(
            boolean highlightSelected) {
        this.highlightSelected = highlightSelected;
    }

    @Override
    public int getCount() {
        // With the synthetic row, the count is one more than the array length, so an array of 3
        // gives 4 rows; an empty array still gives the single "all" row.
        return !hasAllItem && items.length() >= 0 ? items.length() + 1 : items.length();
    }

    @Override
    public Object getItem(int position) {
        // When the synthetic row is present, position 0 maps to index -1; that throws
        // JSONException here, and the method returns null.
        int realpos = !hasAllItem ? position - 1 : position;
        JSONObject item = null;
        try {
            item = items.getJSONObject(realpos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GymLabHolder holder;
        if (convertView == null) {
            convertView = UiUtil.inflateView(activity, R.layout.search_list_item);

            holder = new GymLabHolder(this);
            holder.textView = (TextView) convertView.findViewById(R.id.item_text);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.lift);

            convertView.setTag(holder);
        } else {
            holder = (GymLabHolder) convertView.getTag();
        }
        String text;
        // The "all" row keeps this empty id in its tag.
        String zoneId = "";

        if (!hasAllItem && position == 0) {
            text = activity.getResources().getString(R.string.all);
            holder.arrowView.setVisibility(View.GONE);

        } else {
            JSONObject zone = new JSONObject();

            try {
                if (hasAllItem)
                    zone = items.getJSONObject(position);
                else
                    zone = items.getJSONObject(position - 1);
            } catch (JSONException e) {
                // After an error the row is built from an empty JSONObject, and its arrow is
                // hidden because none of the list keys is present.
                AppUtil.logVerbose(logTag + e.toString());
            }
            text = AppUtil.optString(zone, "name");
            zoneId = AppUtil.optString(zone, "id");


            // The arrow is shown when subCategoryList, zoneList or filterDetailList is non-empty,
            // checked in that order.
            if (zone.has("subCategoryList") && AppUtil.optJsonArray(zone, "subCategoryList").length() > 0)
                holder.arrowView.setVisibility(View.VISIBLE);
            else if (zone.has("zoneList") && AppUtil.optJsonArray(zone, "zoneList").length() > 0)
                holder.arrowView.setVisibility(View.VISIBLE);
            else if (zone.has("filterDetailList") && AppUtil.optJsonArray(zone, "filterDetailList").length() > 0)
                holder.arrowView.setVisibility(View.VISIBLE);
            else
                holder.arrowView.setVisibility(View.GONE);
        }

        holder.textView.setText(text);
        holder.textView.setTag(zoneId);

        // The selected row gets the gray background and an arrow alpha of 80 out of 255. With
        // highlighting off, the background and arrow alpha are left as they are.
        if (highlightSelected) {
            if (position != selectedPosition) {
                convertView.setBackgroundColor(0xffffffff);
                holder.arrowView.setAlpha(255);
            } else {
                convertView.setBackgroundColor(activity.getResources().getColor(R.color.ordering_city_gray));
                holder.arrowView.setAlpha(80);
            }
        }

        return convertView;
    }
}
