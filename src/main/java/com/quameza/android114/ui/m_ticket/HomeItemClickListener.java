/*
 * Opens the next screen for a tapped row of the movie ticket home list and passes the row's JSON
 * object as its data.
 */
package com.quameza.android114.ui.m_ticket;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class HomeItemClickListener implements AdapterView.OnItemClickListener{
	final MovieTicketHome home;
	
	HomeItemClickListener(MovieTicketHome home){
		this.home = home;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JSONObject detail = (JSONObject)parent.getAdapter().getItem(position);
		// Tab mode 1 leads to TicketList, modes 2 and 3 both lead to CinemaDetail2, and any other
		// mode ignores the tap.
		if(home.tabMode == 1){
			home.openActivity("TicketList", TicketList.class, detail);
		}else if(home.tabMode == 2){
		    home.openActivity("CinemaDetail2", CinemaDetail2.class, detail);
		}else if(home.tabMode == 3){
		    home.openActivity("CinemaDetail2", CinemaDetail2.class, detail);
		}
	}

}
