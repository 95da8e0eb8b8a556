/*
 * Caches the child views of one driver list row. Each getter finds its view by id in the row on
 * its first call and keeps it in a field, so later binds of a recycled row skip the lookup.
 * DriverListAdapter stores the holder as the row's tag and calls these getters on every getView.
 */
package com.quameza.android114.ui.driver;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class DriverItemHolder {
	final DriverListAdapter adapter;
    TextView nameView;
    TextView stateView;
    TextView rangeView;
    TextView countView;
    TextView ageView;
    TextView addressView;
    RatingBar ratingView;
    ImageView avatarView;
    /**
     * Row root that every lookup searches; the constructor fixes it, so a holder must stay with
     * the row it was built for.
     */
    View itemView;

    public DriverItemHolder(final DriverListAdapter adapter, final View itemView) {
    	this.adapter = adapter;
        this.itemView = itemView;
    }


    /**
     * Null means not looked up yet; the first call fills the field and every later call returns
     * the same view.
     */
    public TextView getAddressView() {
        if (this.addressView == null) {
            this.addressView = (TextView) itemView.findViewById(R.id.driver_Addr);
        }
        return this.addressView;
    }

    public TextView getAgeView() {
        if (this.ageView == null) {
            this.ageView = (TextView) itemView.findViewById(R.id.driver_age);
        }
        return this.ageView;
    }

    public TextView getCountView() {
        if (this.countView == null) {
            this.countView = (TextView) itemView.findViewById(R.id.driver_count);
        }
        return this.countView;
    }

    public TextView getRangeView() {
        if (this.rangeView == null) {
            this.rangeView = (TextView) itemView.findViewById(R.id.driver_range);
        }
        return this.rangeView;
    }

    public TextView getNameView() {
        if (this.nameView == null) {
            this.nameView = (TextView) itemView.findViewById(R.id.driverName);
        }
        return this.nameView;
    }

    public TextView getStateView() {
        if (this.stateView == null) {
            this.stateView = (TextView) itemView.findViewById(R.id.driverstate);
        }
        return this.stateView;
    }

    public ImageView getAvatarView() {
        if (this.avatarView == null) {
            this.avatarView = (ImageView) itemView.findViewById(R.id.driver_img);
        }
        return this.avatarView;
    }

    /**
     * Returns the star bar that DriverListAdapter fills from the driver's "driverStar" value.
     */
    public RatingBar getRatingView() {
        if (this.ratingView == null) {
            this.ratingView = (RatingBar) itemView.findViewById(R.id.ratingbar_driver);
        }
        return this.ratingView;
    }

}
