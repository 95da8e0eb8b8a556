/*
 * Maps the contact-gender toggle onto YuesaoSaveActivity.genderCode: checked gives 0 and unchecked
 * gives 1, matching the field's initial value of 1.
 */
package com.quameza.android114.ui.liftassistant;

import android.widget.CompoundButton;

class YuesaoSaveCheckedChangeListener implements
        android.widget.CompoundButton.OnCheckedChangeListener
{
    final YuesaoSaveActivity activity;

    YuesaoSaveCheckedChangeListener(YuesaoSaveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The state is read back from activity.sexToggle instead of the isChecked argument, which
        // gives the same value while this listener is attached only to that toggle.
        if (activity.sexToggle.isChecked())
        {
            activity.genderCode = 0;
        }
        else
        {
            activity.genderCode = 1;
        }
    }

}
