/*
 * Holds the TextView that HospitalIntroAdapter creates as its only child row.
 */
package com.quameza.android114.common.adapter2;

import android.widget.TextView;

class IntroTextHolder {
    final HospitalIntroAdapter owner;
    TextView text;

    IntroTextHolder(HospitalIntroAdapter owner) {
        this.owner = owner;
    }

}
