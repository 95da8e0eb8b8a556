/*
 * Runs when the user confirms a passenger deletion. It removes the stored record keyed by the
 * passenger's address value (the field toJson writes as "card"), drops the passenger from the
 * adapter's list, and hands that list back to the PassengerListActivity.
 */
package com.quameza.android114.common.adapter2;

import android.content.DialogInterface;

import com.quameza.android114.common.database.PassengerDao;
import com.quameza.android114.common.model.StoreInfo;
import com.quameza.android114.ui.picks.flights.PassengerListActivity;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PassengerClickListener owner;
    private final PassengerDao        service;
    private final StoreInfo passenger;

    DeleteConfirmListener(PassengerClickListener owner, PassengerDao service, StoreInfo passenger) {
        this.owner = owner;
        this.service = service;
        this.passenger = passenger;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            service.deleteByIdCard(passenger.getAddress());
            owner.owner.passengers.remove(passenger);
        ((PassengerListActivity) owner.owner.activity).setPassengers(owner.owner.passengers);
        // The refresh comes last so the rows redraw from the already shortened list.
        owner.owner.notifyDataSetChanged();
    }
}
