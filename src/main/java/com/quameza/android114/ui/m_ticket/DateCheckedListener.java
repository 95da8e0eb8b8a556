/*
 * Asks again for showtimes whenever a different day button is checked, pairing that day with the
 * film currently selected in the gallery.
 */
package com.quameza.android114.ui.m_ticket;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quameza.android114.common.ServiceUrls;

class DateCheckedListener implements RadioGroup.OnCheckedChangeListener{
	final TicketList ticketList;
	/**
	 * Remembers the last handled id, so a repeated callback for the same button sends no second
	 * request.
	 */
	int lastChecked = 0;
	DateCheckedListener(TicketList ticketList){
		this.ticketList = ticketList;
	}

	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId != lastChecked){
	        RadioButton rb = (RadioButton) group.findViewById(checkedId);
		    // Stays empty while selectedIndex is -1, so the request goes out with no film chosen.
		    String filmId = "";
		    if(ticketList.selectedIndex != -1){
		    	filmId = (String)(ticketList.filmGallery.getAdapter().getItem(ticketList.selectedIndex));
		    }
		    ticketList.httpRequest.request(ServiceUrls.filmByCinemaUrl, ticketList.buildRequest(rb.getTag().toString(), filmId), ticketList, 1, true);
		    lastChecked = checkedId;
		}
	}

}
