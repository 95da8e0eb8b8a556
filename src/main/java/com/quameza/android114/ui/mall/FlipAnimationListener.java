package com.quameza.android114.ui.mall;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.quameza.android114.common.util.FlipAnimation;
import com.quameza.android114.ui.R;

/**
 * Second half of the list/grid flip: once the container has turned edge-on, the list or the grid
 * (as listShown says) takes its place and the container turns back to face the user.
 */
class FlipAnimationListener implements Animation.AnimationListener {
    final MallProductList activity;
    private final View target;

    FlipAnimationListener(MallProductList activity, View target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View list = target.findViewById(R.id.malllistv);
        View grid = target.findViewById(R.id.mallgridview);
        list.setVisibility(activity.listShown ? View.VISIBLE : View.GONE);
        grid.setVisibility(activity.listShown ? View.GONE : View.VISIBLE);
        FlipAnimation rotation = new FlipAnimation(270.0f, 360.0f, target.getWidth() / 2.0f,
                target.getHeight() / 2.0f, 145, false);
        rotation.setDuration(250);
        rotation.setInterpolator(new DecelerateInterpolator());
        target.startAnimation(rotation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
