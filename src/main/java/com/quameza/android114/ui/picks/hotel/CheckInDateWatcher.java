/*
 * Keeps the departure field in step with check-in: each non-empty check-in change is passed
 * through AppUtil.shiftDate, stored in MainHotelActivity.date2 and shown as the departure date.
 */
package com.quameza.android114.ui.picks.hotel;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;

class CheckInDateWatcher extends HotelTextWatcher {

    final MainHotelActivity activity;

    CheckInDateWatcher(MainHotelActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Cleared check-in text is skipped, so the departure field keeps its last value.
        if(!StringUtils.isEmpty(s.toString())) {
            MainHotelActivity.date2 =
                    AppUtil.shiftDate(1, true, s.toString(),
                    "yyyy-MM-dd");
            activity.mDepartDate.setText(MainHotelActivity.date2);
        }
    }
}
