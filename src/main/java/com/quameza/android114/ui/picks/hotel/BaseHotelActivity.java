/*
 * Supplies the hotel screens' title bar, choosing its entry from the city flag in the "localAddr"
 * preferences that ConfirmCityClickListener writes.
 */
package com.quameza.android114.ui.picks.hotel;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.quameza.android114.common.database.StaticDataDao;
import com.quameza.android114.ui.BaseTitleActivity;

/**
 * Base activity of the hotel screens; the title bar gets the hotel entry chosen by the stored city.
 */
public class BaseHotelActivity extends BaseTitleActivity {

    @Override
    protected void initTitleWithButtons(String title, boolean hasBackButton, String leftButtonLabel,
            String rightButtonLabel) {
        // A stored "h_cityId" of "1" selects the "phoneHotelLocal" entry. Any other value,
        // including the empty default when nothing is stored yet, selects "phoneHotelOther".
        SharedPreferences sp = getPrefs("localAddr");
        String cityId = sp.getString("h_cityId", "");
        String vs = null;
        if (cityId.equals("1")) {
            String[] typeAndVersion = StaticDataDao.getInstance(activity)
					.getTypeAndVersion("phoneHotelLocal");
            vs = typeAndVersion[1];
        } else {
            String[] typeAndVersion = StaticDataDao.getInstance(activity)
					.getTypeAndVersion("phoneHotelOther");
            vs = typeAndVersion[1];
        }
        // Only the second element of the pair from getTypeAndVersion is passed on, as the last
        // argument.
        super.initBackSearchBar(title, hasBackButton, leftButtonLabel, rightButtonLabel, vs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
