/*
 * Caches the child views of one hotel list row, looking up each view by id on the first getter
 * call and reusing it afterwards. HotelListAdapter creates one holder per inflated row and keeps
 * it in the row's tag, so recycled rows skip the lookups.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class HotelListHolder {
    LinearLayout itemLayout;
    ImageView hotelImg;
    /**
     * These text fields, though declared together, are looked up one at a time by their own
     * getters.
     */
    TextView hotelName, hotelAddr, priceText, starText;
    ImageView liftImg;
    RatingBar ratingBar;


    final HotelListAdapter adapter;
    View itemView;

    public HotelListHolder(HotelListAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    /**
     * The root layout of the row, whose background color the adapter switches to mark a hotel as
     * bookable or not.
     */
    public LinearLayout getItemLayout() {
        if (itemLayout == null)
            itemLayout = (LinearLayout) itemView.findViewById(R.id.hotel_listitem_layout);
        return itemLayout;
    }

    public TextView getHotelName() {
        if (hotelName == null)
            hotelName = (TextView) itemView.findViewById(R.id.hotelName);
        return hotelName;
    }

    public TextView getHotelAddr() {
        if (hotelAddr == null)
            hotelAddr = (TextView) itemView.findViewById(R.id.hotelAddr);
        return hotelAddr;
    }

    public TextView getPriceText() {
        if (priceText == null)
            priceText = (TextView) itemView.findViewById(R.id.price_h);
        return priceText;
    }

    public ImageView getHotelImg() {
        if (hotelImg == null)
            hotelImg = (ImageView) itemView.findViewById(R.id.img_htl);
        return hotelImg;
    }

    public TextView getStarText() {
        if (starText == null)
            starText = (TextView) itemView.findViewById(R.id.star_htl);
        return starText;
    }

    public RatingBar getRatingBar() {
        if (ratingBar == null) {
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingbar_recommemt);
            //修改ratingbar只显示效果，而不能点击
            ratingBar.setClickable(false);
            // The rating bar is made non-focusable as well, because a focusable child in a list
            // row keeps the row itself from receiving item clicks.
            ratingBar.setFocusable(false);
        }
        return ratingBar;
    }

    /**
     * The adapter hides this image (leaving its space) for unbookable hotels and shows it for the
     * rest.
     */
    public ImageView getLiftImg() {
        if (liftImg == null)
            liftImg = (ImageView) itemView.findViewById(R.id.img_lift);
        return liftImg;
    }
}
