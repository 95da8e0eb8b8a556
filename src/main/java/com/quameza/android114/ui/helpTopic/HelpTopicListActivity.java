/*
 * Loads the help topics once, when the screen is created, and lists them by name.
 * TopicClickListener handles taps on the rows. onResult fills the list only when the reply is to
 * the list call and its code is 1.
 */
package com.quameza.android114.ui.helpTopic;

import android.os.Bundle;
import android.widget.ListView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter2.JsonTextAdapter;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

/**
 * The Help tab: the help topics by name; a tap shows the topic's text.
 */
public class HelpTopicListActivity extends BaseActivity {
    /** The list call of the help topics. */
    static final String listUrl = ServiceUrls.mcHelpTopicBaseUrl + "list.htm";

    ListView topicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.help_topic_list);
        initTitle("帮助", true);
        topicList = (ListView) findViewById(R.id.helpTopicList);
        topicList.setOnItemClickListener(new TopicClickListener(this));
        // onResult acts only on a reply whose tag equals listUrl and whose code is 1. Any other
        // reply leaves the ListView without an adapter, so no rows show.
        httpRequest.request(listUrl, new JSONObject(), this, 1, true);
    }

    @Override
    public void onResult(String tag, ServiceResult result) {
        if (listUrl.equals(tag) && result.getCode() == 1) {
            topicList.setAdapter(new JsonTextAdapter(this, AppUtil.optJsonArray(result.getData(), "mcHelpTopicList")));
        }
    }
}
