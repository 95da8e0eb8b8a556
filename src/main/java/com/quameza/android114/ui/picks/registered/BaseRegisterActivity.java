/*
 * Base activity for the registration screens that adds a hospital search title bar, a path label
 * and a way to pull focus off the search field. Its onResult and sendRequest do nothing, so each
 * screen that needs results or requests overrides them. pathView is only looked up in onStart, so
 * appendPath and any other use of it work only after onStart has run.
 */
package com.quameza.android114.ui.picks.registered;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class BaseRegisterActivity extends BaseTitleActivity implements
        ResultListener {
    private final String logTag = "BaseRegisterActivity";
    protected String text = "";
    protected TextView pathView;

    @Override
    public void onResult(String requestKey, ServiceResult result) {
    }

    @Override
    protected void sendRequest(String requestKey, JSONObject requestData,
            int requestCode) {

    }

    protected void requestRootFocus() {
        // Goes up two parents from the search field to its enclosing RelativeLayout; the cast
        // requires the layout to nest the field exactly that way.
        RelativeLayout rl = ((RelativeLayout)(searchEditText.getParent().getParent()));
        rl.setFocusable(true);
        // Making the container focusable and asking it for focus moves focus away from the search
        // field.
        rl.requestFocusFromTouch();
    }

    protected void setupTitleBar(String title, boolean isFromLeft) {
        // Typed keywords go to KeywordSearchListener, and the hint asks for a hospital name.
        super.initSearchBar(title, isFromLeft, "请输入医院名称", null,
                new KeywordSearchListener(this));
        topLayout.setBackgroundResource(R.drawable.r_header_bg);
        cancelSearchButton.setBackgroundResource(R.drawable.r_bt_bg);
        cancelSearchButton.setTextColor(getResources().getColor(
                R.color.reg_blue));
        searchEditText.setOnTouchListener(new BaseTouchListener(this));

    }

    protected void appendPath(String text) {
        pathView.setTextColor(getResources().getColor(R.color.reg_orange2));
        pathView.append(text);
        // The scrolling movement method lets a path longer than the view be scrolled.
        pathView.setMovementMethod(ScrollingMovementMethod.getInstance());
        pathView.setSelected(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subclasses that call super.onStart get pathView bound before using it.
        pathView = (TextView) findViewById(R.id.path);
    }

}
