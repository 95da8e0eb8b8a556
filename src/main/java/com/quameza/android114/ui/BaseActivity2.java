package com.quameza.android114.ui;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * BaseActivity with the title bars of BaseTitleActivity (initTitle, initTitleWithButtons) and the
 * input helpers of the form pages.
 */
public class BaseActivity2 extends BaseTitleActivity {

    /**
     * Form fields take no spaces: a typed or pasted space is dropped. Filters the field already
     * has are kept.
     */
    public void addInputFilters(EditText... fields) {
        for (EditText field : fields) {
            InputFilter[] old = field.getFilters();
            InputFilter[] filters = new InputFilter[old.length + 1];
            System.arraycopy(old, 0, filters, 0, old.length);
            filters[old.length] = new SpaceInputFilter();
            field.setFilters(filters);
        }
    }
}
