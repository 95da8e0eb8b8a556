/*
 * Dialog click handler for the room-count guarantee notice: whichever button fires it, the booking
 * continues to the guarantee form through the owner's submitWarrant.
 */
package com.quameza.android114.ui.picks.hotel;

import android.content.DialogInterface;

import org.json.JSONException;

class GuaranteeInfoDialogListener implements DialogInterface.OnClickListener {

    final HotelOrderClickListener owner;

    GuaranteeInfoDialogListener(HotelOrderClickListener owner) {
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
