/*
 * Expands or collapses one order row: tapping the expanded row sets the selection to -1, tapping
 * another row selects it, and notifyDataSetChanged rebinds the list to show the change.
 */
package com.quameza.android114.ui.driver;

import android.view.View;

class ToggleExpandListener implements View.OnClickListener {
    private final int position;
    final OrderListAdapter adapter;

    ToggleExpandListener(final OrderListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v1) {
        if (adapter.selectedPosition == position) {
            adapter.selectedPosition = -1;
        } else {
            adapter.selectedPosition = position;
        }
        adapter.notifyDataSetChanged();
    }

}
