/*
 * Feeds the TicketList film gallery from a JSON array of films, drawing each film as a single
 * TextView that holds its name. CinemaSelectedListener sets the selected film through
 * setSelectedPosition, and that film is drawn larger and in bold. getItem hands out the film id
 * string that the listeners put into showtime requests.
 */
package com.quameza.android114.ui.m_ticket;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FilmAdapter extends BaseAdapter{
	final TicketList ticketList;
	private JSONArray films;
	/**
	 * Starts at 0, so the first film is drawn as selected before any selection callback arrives.
	 */
	private int selectedPosition;
	public FilmAdapter(TicketList ticketList, JSONArray list) {
		super();
		this.ticketList = ticketList;
		this.films = list;
	}
	
	public void setSelectedPosition(int position){
		// Redraws only when the position really changes, so selecting the same film again causes
		// no refresh.
		if(selectedPosition != position){
			selectedPosition = position;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return films.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the film's id, not its JSON, and returns null if the array lookup throws.
		String filmName = null;
		try {
			JSONObject arr = films.getJSONObject(position);
			filmName = AppUtil.optString(arr, "filmId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return filmName;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilmNameHolder viewHolder;
		if(convertView == null){
			viewHolder = new FilmNameHolder(this);
			// The holder's own TextView is the whole row view, and it carries the holder as its
			// tag for reuse.
			convertView = viewHolder.getTextView();
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (FilmNameHolder)convertView.getTag();
		}
		
		JSONObject film = null;
		try {
			film = films.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		viewHolder.getTextView().setText(AppUtil.optString(film, "filmName"));
		// Both states use black; the selected film gets 18dp bold text and the others 12dp regular
		// text, converted to pixels because the size is set with COMPLEX_UNIT_PX.
		if(position == selectedPosition){
			viewHolder.getTextView().setTextColor(ticketList.activity.getResources().getColor(R.color.black));
			viewHolder.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dipToPixels(ticketList.activity, 18.0F));
			viewHolder.getTextView().getPaint().setFakeBoldText(true);
		}else{
			viewHolder.getTextView().setTextColor(ticketList.activity.getResources().getColor(R.color.black));
			viewHolder.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dipToPixels(ticketList.activity, 12.0F));
			viewHolder.getTextView().getPaint().setFakeBoldText(false);
		}
		return convertView;
	}
}
