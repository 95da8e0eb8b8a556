package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

public class StringArrayAdapter extends BaseAdapter {

    private Activity activity;
    private String[] labels;
    private String[] values;

    public StringArrayAdapter(Activity activity, String[] labels, String[] values) {
        this.activity = activity;
        this.labels = labels;
        this.values = values;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int i) {
        // Values are used only when present and the same length as labels; otherwise the label
        // itself is the item.
        if (values != null && values.length == labels.length) return values[i];
        return labels[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        if (view == null) {
            view = UiUtil.inflateView(activity, R.layout.default_item);
            textView = (TextView) view.findViewById(R.id.item_text);
            // The TextView itself is stored as the tag, so recycled rows skip findViewById.
            view.setTag(textView);
        } else {
            textView = (TextView) view.getTag();
        }

        // Always shows the label, even when getItem returns the matching value.
        textView.setText(labels[i]);

        return view;
    }


}
