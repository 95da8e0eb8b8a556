/*
 * Redraws every tab icon when the radio selection changes, reading the checked id from the group
 * rather than from the callback argument. radioButtonIds, ServiceUrls.tabIcons and
 * ServiceUrls.selectedTabIcons are indexed in parallel: the checked button gets its tabIcons
 * entry, and every other button gets its selectedTabIcons entry.
 */
package com.quameza.android114.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.util.UiUtil;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity mainActivity;

    TabCheckedListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onCheckedChanged(RadioGroup group, int changedId) {
        int checkedId = group.getCheckedRadioButtonId();
        // Example: if the third id is checked, index 2 takes tabIcons[2] and the rest take their
        // selectedTabIcons entries.
        for (int i = 0; i < mainActivity.radioButtonIds.length; ++i) {
            if (checkedId == mainActivity.radioButtonIds[i]) {
                RadioButton nb = ((RadioButton) mainActivity.tabGroup.findViewById(checkedId));
                UiUtil.setIconButton(nb, ServiceUrls.tabIcons[i], mainActivity.tabGroup);
            } else {
                RadioButton nb = ((RadioButton) mainActivity.tabGroup.findViewById(mainActivity.radioButtonIds[i]));
                UiUtil.setIconButton(nb, ServiceUrls.selectedTabIcons[i], mainActivity.tabGroup);
            }
        }
    }
}
