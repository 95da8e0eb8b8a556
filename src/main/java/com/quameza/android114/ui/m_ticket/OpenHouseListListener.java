/*
 * Opens MovieHouseList on click and hands it the detail JSON that CinemaDetail2 holds at that
 * moment, since the field is read when clicked, not when the listener is built.
 */
package com.quameza.android114.ui.m_ticket;

import android.view.View;

class OpenHouseListListener implements View.OnClickListener{
	final CinemaDetail2 cinemaDetail2;
	OpenHouseListListener(CinemaDetail2 cinemaDetail2){
		this.cinemaDetail2 = cinemaDetail2;
	}
	@Override
	public void onClick(View v) {
		cinemaDetail2.openActivity("MovieHouseList", MovieHouseList.class, cinemaDetail2.detail);
        
	}

}
