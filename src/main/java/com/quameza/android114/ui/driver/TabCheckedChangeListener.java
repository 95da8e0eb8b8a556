package com.quameza.android114.ui.driver;

import android.app.Fragment;
import android.widget.RadioGroup;

import com.quameza.android114.ui.R;

/**
 * The radio row under the tabs: shows the checked tab, putting its fragment into the tab's frame
 * the first time (map, list, prices, my orders).
 */
class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final DriverNearbyActivity activity;

    TabCheckedChangeListener(DriverNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio1) {
            showTab("map", R.id.mapfra, new MapFragment());
        } else if (checkedId == R.id.radio2) {
            showTab("list", R.id.listfra, new ListFragment());
        } else if (checkedId == R.id.radio3) {
            showTab("price", R.id.pricefra, new PriceFragment());
        } else if (checkedId == R.id.radio4) {
            showTab("myorder", R.id.myorderfra, new MyOrderFragment());
        }
    }

    private void showTab(String tag, int frameId, Fragment fragment) {
        if (activity.fragmentManager.findFragmentByTag(tag) == null) {
            activity.fragmentManager.beginTransaction().add(frameId, fragment, tag).commit();
        }
        activity.tabHost.setCurrentTabByTag(tag);
    }
}
