/*
 * Reacts to a film being selected in the TicketList gallery: it highlights the film, remembers its
 * index, and requests that film's showtimes for the checked day. TicketList receives the response
 * in onResult.
 */
package com.quameza.android114.ui.m_ticket;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.BatchRequestEx;

class CinemaSelectedListener implements AdapterView.OnItemSelectedListener{
	final TicketList ticketList;
	
	CinemaSelectedListener(TicketList ticketList){
		this.ticketList = ticketList;
	}
	

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if(ticketList.filmAdapter != null){
    		ticketList.filmAdapter.setSelectedPosition(position);
    	}
        // FilmAdapter.getItem yields the film id string, not the row JSON.
        String filmId = (String) parent.getAdapter().getItem(position);
        ticketList.selectedIndex = position;
        
        // The tag on the checked day button holds the date string set in TicketList.onCreate.
        RadioButton rb = (RadioButton) ticketList.dateGroup.findViewById(ticketList.dateGroup.getCheckedRadioButtonId());
    	
    	BatchRequestEx httpRequest = new BatchRequestEx(ticketList.activity,ticketList.parentActivity);
		httpRequest.request(ServiceUrls.filmByCinemaUrl, ticketList.buildRequest(rb.getTag().toString(), filmId), ticketList, 1, true);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
