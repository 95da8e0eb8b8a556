/*
 * Base activity that adds the ResultListener callback to BaseTitleActivity; its onResult ignores
 * every result, so subclasses override it to handle responses.
 */
package com.quameza.android114.ui.liftassistant;

import android.os.Bundle;

import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.ui.BaseTitleActivity;

public class LiftAssistantBaseActivity extends BaseTitleActivity implements
        ResultListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResult(String method, ServiceResult result) {

    }

}
