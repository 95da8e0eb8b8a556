/*
 * Keeps the ad page indicator in step with the gallery selection. It plays the slide-in animation
 * only when the selected position equals the one already stored in homeActivity.currentPosition,
 * as when auto scrolling set it before calling setSelection.
 */
package com.quameza.android114.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

public class AdSelectedListener implements AdapterView.OnItemSelectedListener {
    final HomeActivity homeActivity;

    public AdSelectedListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Example: with 3 ads, position 7 lights point 1.
        homeActivity.adIndicator.setPoint(position % homeActivity.adList.size());
        if (homeActivity.currentPosition == position) {
            ImageView imageview = (ImageView) view;
            Animation animation = AnimationUtils.loadAnimation(homeActivity.activity, R.anim.home_adv_in);
            imageview.startAnimation(animation);
        }
        homeActivity.currentPosition = position;
    }

    public void onNothingSelected(AdapterView adapterview) {
    }
}
