/*
 * Caches the name, release-time and distance texts of a hospital list row, looking each one up
 * under the row root on its first request and returning the stored reference after that.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class RegisteredListHolder {
    private TextView nameText;
    private TextView timeText;
    private TextView distanceText;
    private View root = null;
    final RegisteredListAdapter owner;

    public RegisteredListHolder(RegisteredListAdapter owner, View root) {
        this.owner = owner;
        this.root = root;
    }

    public TextView getDistanceText() {
        if (distanceText == null) {
            distanceText = (TextView) root.findViewById(R.id.distance);
        }
        return distanceText;
    }

    public TextView getNameText() {
        if (nameText == null) {
            nameText = (TextView) root.findViewById(R.id.hospitalname);
        }
        return nameText;
    }

    public TextView getTimeText() {
        if (timeText == null) {
            timeText = (TextView) root.findViewById(R.id.hospitaltime);
        }
        return timeText;
    }
}
