/*
 * Rejects a departure date that falls before check-in: when both fields hold text and
 * AppUtil.isDateAfterFormat reports check-in after the new departure, a toast is shown and the
 * departure field is emptied.
 */
package com.quameza.android114.ui.picks.hotel;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;

class CheckOutDateWatcher extends HotelTextWatcher {

    final MainHotelActivity activity;

    CheckOutDateWatcher(MainHotelActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String checkInDate = activity.mLivingDate.getText().toString();
        if (s != null && s.length() > 0 && !StringUtils.isEmpty(checkInDate)) {
            if (AppUtil
                    .isDateAfterFormat(checkInDate,
                            s.toString(), "yyyy-MM-dd")) {
                activity.showToast("离店时间不能在入住时间之前", 1000);
                // Emptying the field fires this watcher again with empty text, which the length
                // check above ignores.
                activity.mDepartDate.setText("");
            }
        }
    }
}
