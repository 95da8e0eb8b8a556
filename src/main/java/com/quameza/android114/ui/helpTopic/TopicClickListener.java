/*
 * Shows a tapped help topic in a dialog. The row's JSON gives the title from "name" and the body
 * from "content", with a single OK button that dismisses it.
 */
package com.quameza.android114.ui.helpTopic;

import android.view.View;
import android.widget.AdapterView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

class TopicClickListener implements AdapterView.OnItemClickListener {
    final HelpTopicListActivity list;

    TopicClickListener(HelpTopicListActivity list) {
        this.list = list;
    }

    /** Shows the topic's text under its name. */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        JSONObject topic = (JSONObject) parent.getAdapter().getItem(position);
        // The dialog is given list.getParent(), the activity that embeds this screen, rather than
        // this activity itself.
        UiUtil.showCustomDialog(list.getParent(), 0, AppUtil.optString(topic, "name"),
                AppUtil.optString(topic, "content"), list.getString(R.string.ok), null, Boolean.TRUE,
                UiUtil.createDismissListener(), null);
    }
}
