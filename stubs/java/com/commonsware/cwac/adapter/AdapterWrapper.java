// Stands in for CWAC's AdapterWrapper: an adapter that hands every call on to the adapter it wraps.
package com.commonsware.cwac.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class AdapterWrapper extends BaseAdapter {

    protected final ListAdapter wrapped;

    public AdapterWrapper(ListAdapter wrapped) {
        this.wrapped = wrapped;
        // Changes of the wrapped adapter reach whoever watches the wrapper.
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                AdapterWrapper.super.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    /** Tells the wrapped adapter too, when it can be told. */
    @Override
    public void notifyDataSetChanged() {
        if (wrapped instanceof BaseAdapter) {
            ((BaseAdapter) wrapped).notifyDataSetChanged();
        } else {
            super.notifyDataSetChanged();
        }
    }

    public int getCount() {
        return wrapped.getCount();
    }

    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return wrapped.getView(position, convertView, parent);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }
}
