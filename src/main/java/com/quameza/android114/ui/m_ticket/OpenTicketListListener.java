/*
 * Opens TicketList on click and hands it the detail JSON that CinemaDetail holds at that moment,
 * since the field is read when clicked.
 */
package com.quameza.android114.ui.m_ticket;

import android.view.View;

class OpenTicketListListener implements View.OnClickListener{
	final CinemaDetail cinemaDetail;
	OpenTicketListListener(CinemaDetail cinemaDetail){
		this.cinemaDetail = cinemaDetail;
	}
	@Override
	public void onClick(View v) {
		cinemaDetail.openActivity("TicketList", TicketList.class, cinemaDetail.detail);
        
	}

}
