/*
 * Opens a home grid item by its type. Type 2 opens an in-app activity chosen from the item URL and
 * records the visit under HOME, type 1 hands the URL to UiUtil.openUrl, and other types and null
 * items do nothing.
 */
package com.quameza.android114.ui;

import android.view.View;
import android.widget.AdapterView;

import com.quameza.android114.common.model.BusinessItem;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.ParsedUrl;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity homeActivity;

    HomeItemClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    private void handleItemClick(View v, final String type, String url, BusinessItem item) {
        if ("2".equals(type)) {
            // An empty URL leaves a type 2 item inert.
            if (!StringUtils.isEmpty(url)) {
                openItem(url, item.title);
            }
        } else if ("1".equals(type)) {
            UiUtil.openUrl(url, homeActivity.activity, false);
        }
    }

    private void openItem(String url, String title) {
        UiUtil.saveVisit(homeActivity.activity, title, "HOME");

        ParsedUrl parsed = AppUtil.parseUrl(url);
        // A URL that parseUrl cannot split is opened as it is. Otherwise the activity class comes
        // from the parsed base URL, and the parsed parameters are passed along.
        if (parsed == null) {
            homeActivity.openActivity(url, AppUtil.resolveActivityClass(url));
        } else {
            homeActivity.openActivity(url, AppUtil.resolveActivityClass(parsed.getUrl()), parsed.getParams());
        }
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        BusinessItem item = (BusinessItem)parent.getAdapter().getItem(position);
        if(item != null) {
            handleItemClick(view, item.type, item.url, item);
        }
    }
}
