/*
 * Creates one TextView per holder the first time it is asked for, in the TicketList activity's
 * context, and returns that same instance on every later call.
 */
package com.quameza.android114.ui.m_ticket;

import android.widget.TextView;

class FilmNameHolder{
	TextView textView;
	final FilmAdapter adapter;
	public FilmNameHolder(FilmAdapter adapter){
		this.adapter = adapter;
	}
	
	public TextView getTextView(){
		if(textView == null){
			textView = new TextView(adapter.ticketList.activity);
		}
		return textView;
	}
}
