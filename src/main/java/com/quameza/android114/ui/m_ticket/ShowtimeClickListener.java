/*
 * Turns a tapped showtime into a seat selection: it adds the cinema and the selected film id to
 * the showtime JSON and opens SelectSeatActivity with it.
 */
package com.quameza.android114.ui.m_ticket;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class ShowtimeClickListener implements AdapterView.OnItemClickListener{
	final TicketList ticketList;
	
	ShowtimeClickListener(TicketList ticketList){
		this.ticketList = ticketList;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JSONObject item = (JSONObject)parent.getAdapter().getItem(position);
		if (item == null) {
			return;
		}
		try {
			// The entry from ShowtimeAdapter is changed in place, so these keys stay on the
			// adapter's object after the tap.
			item.put("mvhouse", ticketList.cinema);
			item.put("filmId", (String)(ticketList.filmGallery.getAdapter().getItem(ticketList.selectedIndex)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        ticketList.openActivity("SelectSeatActivity", SelectSeatActivity.class, item);
	}
}
