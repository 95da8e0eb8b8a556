package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;

public class DistrictGridAdapter extends BaseAdapter {
    /**
     * A fixed list of district names, parsed once for each adapter instance.
     */
    private JSONArray districts = AppUtil.parseJsonArray("[\"海淀区\", \"东城区\", \"西城区\", \"石景山区\", \"朝阳区\", \"昌平区\", \"丰台区\", \"门头沟区\"," +
            "\"房山区\",\"大兴区\",\"通州区\",\"顺义区\",\"平谷区\",\"怀柔区\",\"密云县\",\"延庆县\"]");
    private Activity activity;
    private AbsListView.LayoutParams itemLayoutParams;
    private int colorMode = 0;

    public DistrictGridAdapter(Activity activity) {
        // Get screen metrics.
        DisplayMetrics metrics = UiUtil.getScreenMetrics(activity);

        // Calculate item dimension.
        int itemWidth = (metrics.widthPixels - UiUtil.dipToPx(activity, 7.0F) * 4) / 4;
        // Four columns, with four 7dp gaps taken from the screen width. For example, 1080 px at 21
        // px per gap gives (1080 - 84) / 4 = 249 px. Height is 60% of that, truncated to 149.
        int itemHeight = (int) (itemWidth * 0.6);

        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);

        this.activity = activity;
    }

    @Override
    public int getCount() {
        return districts.length();
    }

    @Override
    public Object getItem(int i) {
        String text;
        try {
            text = districts.getString(i);
        } catch (JSONException e) {
            // An out-of-range index gives null instead of an exception.
            text = null;
            e.printStackTrace();
        }
        return text;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DistrictGridHolder holder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.business_hall_main_item, null);
            holder = new DistrictGridHolder(this, view);
            // Size is set only on first inflation; recycled cells keep it.
            holder.getBackgroundLayout().setLayoutParams(itemLayoutParams);
            view.setTag(holder);
        } else {
            holder = (DistrictGridHolder) view.getTag();
        }

        try {
            holder.getTextView().setText(districts.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (colorMode == 1) {
            if ((i) % 4 == 0) {
                holder.getBackgroundLayout().setBackgroundResource(R.drawable.round_border_blue);
            } else if ((i - 1) % 4 == 0) {
                holder.getBackgroundLayout().setBackgroundResource(R.drawable.round_border_orange);
            } else if ((i) % 2 == 0 && (i) % 4 != 0) {
                holder.getBackgroundLayout().setBackgroundResource(R.drawable.round_border_red);
            } else if ((i - 1) % 2 == 0) {
                holder.getBackgroundLayout().setBackgroundResource(R.drawable.round_border_green);
            }
        }
        return view;
    }
}
