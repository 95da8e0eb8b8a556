/*
 * Click handler that closes the given SearchAroundMap screen by calling its finish method.
 */
package com.quameza.android114.ui.picks.ordering;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SearchAroundMap map;

    FinishClickListener(SearchAroundMap map) {
        this.map = map;
    }

    public void onClick(View view) {
        map.finish();
    }
}
