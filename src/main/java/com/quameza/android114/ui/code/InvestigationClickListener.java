/*
 * Passes the clicked view's id to CodeInvestgationActivity.onNavigate. One listener can serve
 * several buttons because the activity tells them apart by id.
 */
package com.quameza.android114.ui.code;

import android.view.View;

class InvestigationClickListener implements View.OnClickListener
  {
    final CodeInvestgationActivity activity;

    InvestigationClickListener(CodeInvestgationActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View view) {
      this.activity.onNavigate(view.getId());
    }
  }
