/*
 * Runs a keyword search on the main query screen as the user types. The search state it reads and
 * writes (searchEnabled, lastKeyword, searchParams) lives on QueryMainActivity.
 */
package com.quameza.android114.ui.query;

import android.text.Editable;
import android.text.TextWatcher;

import com.quameza.android114.common.ServiceUrls;

import org.json.JSONObject;

class QueryMainTextWatcher implements TextWatcher {
    final QueryMainActivity mainActivity;

    QueryMainTextWatcher(QueryMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * 输入变化时按关键字实时查询
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() > 0) {
            // Non-empty input searches only while searchEnabled is set, and clearing the field
            // (the else branch) turns searching back on.
            if (!mainActivity.searchEnabled) {
                return;
            }
            // Text equal to lastKeyword sends no request. Any other text rebuilds searchParams
            // from a fresh object and asks for keyword results with key 0 and last argument false.
            if (!s.toString().equals(mainActivity.lastKeyword)) {
                mainActivity.searchParams = new JSONObject();
                mainActivity.searchParams = QueryMainActivity.buildParams(mainActivity, 
                		mainActivity.searchParams,
                        "keyword", s.toString(),1);
                QueryMainActivity.requestData(mainActivity, ServiceUrls.companySearchKeywordUrl,
                		mainActivity.searchParams, 0, false);
            }
        } else {
            mainActivity.searchEnabled = true;
        }
    }
}
