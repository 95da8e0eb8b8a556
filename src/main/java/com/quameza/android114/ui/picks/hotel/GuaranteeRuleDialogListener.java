/*
 * Dialog click handler for the guarantee-rule notice that checkGuarantee shows for the time rule;
 * it ignores the button index and always continues with the owner's submitWarrant.
 */
package com.quameza.android114.ui.picks.hotel;

import android.content.DialogInterface;

import org.json.JSONException;

class GuaranteeRuleDialogListener implements DialogInterface.OnClickListener {

    final HotelOrderClickListener owner;
    
    GuaranteeRuleDialogListener(HotelOrderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            owner.submitWarrant();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
