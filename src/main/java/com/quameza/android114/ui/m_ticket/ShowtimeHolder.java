/*
 * Holds one showtime row's view and looks up each of its five text views the first time it is
 * used. It caches them so that ShowtimeAdapter can bind recycled rows without calling findViewById
 * again.
 */
package com.quameza.android114.ui.m_ticket;

import android.view.View;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class ShowtimeHolder {
	final ShowtimeAdapter adapter;
	private TextView timeView, endTimeView, languageView, marketPriceView, memberPriceView;
	/**
	 * The row view handed in by ShowtimeAdapter; every lookup searches inside it, so it has to
	 * come from a layout that carries these ids.
	 */
	private View itemView;
	public ShowtimeHolder(ShowtimeAdapter adapter, View itemView){
		this.adapter = adapter;
		this.itemView = itemView;
	}
	
	public TextView getEndTimeView() {
		if(endTimeView == null){
			endTimeView = (TextView)itemView.findViewById(R.id.endTime);
		}
		return endTimeView;
	}
	public TextView getLanguageView() {
		if(languageView == null){
			languageView = (TextView)itemView.findViewById(R.id.language);
		}
		return languageView;
	}
	public TextView getMarketPriceView() {
		if(marketPriceView == null){
			marketPriceView = (TextView)itemView.findViewById(R.id.marketprice);
		}
		return marketPriceView;
	}
	public TextView getMemberPriceView() {
		if(memberPriceView == null){
			memberPriceView = (TextView)itemView.findViewById(R.id.memberprice);
		}
		return memberPriceView;
	}
	public TextView getTimeView() {
		if(timeView == null){
			timeView = (TextView)itemView.findViewById(R.id.time);
		}
		return timeView;
	}
}
