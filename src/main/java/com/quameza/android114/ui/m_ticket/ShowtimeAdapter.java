/*
 * Lists one cinema's showtimes for a film and day in TicketList. Each JSON entry is bound to a row
 * inflated from m_play_item through a ShowtimeHolder. getItem returns the raw JSON entry, which
 * ShowtimeClickListener adds to and passes on for seat selection.
 */
package com.quameza.android114.ui.m_ticket;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShowtimeAdapter extends BaseAdapter{
	final TicketList ticketList;
	private JSONArray items;
		
	public ShowtimeAdapter(TicketList ticketList, JSONArray arr) {
		super();
		this.ticketList = ticketList;
		this.items = arr;
	}
	
	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		// Stays null when the index holds no JSON object, and ShowtimeClickListener checks for
		// that.
		JSONObject obj = null;
		try {
			obj = items.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShowtimeHolder viewHolder;
		if(convertView == null){
			convertView = UiUtil.inflateView(ticketList.activity, R.layout.m_play_item);
			viewHolder = new ShowtimeHolder(this, convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ShowtimeHolder)convertView.getTag();
		}
		JSONObject program = null;
		try {
			program = items.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		viewHolder.getTimeView().setText(AppUtil.optString(program, "showTime"));
		// The sale end time is shown with a fixed suffix after it.
		viewHolder.getEndTimeView().setText(AppUtil.optString(program, "saleEndTime") + "结束");
		
		// Language and format are joined with a slash only when the format is non-empty. For
		// example, language English with dimentional 3D shows English/3D, and with an empty format
		// it shows just English.
		StringBuffer language = new StringBuffer(AppUtil.optString(program, "language"));
		String dimentional = AppUtil.optString(program, "dimentional");
		if(!StringUtils.isEmpty(dimentional)){
			language.append("/" + dimentional);
		}
		
		viewHolder.getLanguageView().setText(language.toString());
		// The market price is plain text, while the member price is built as HTML so that only the
		// amount is colored #ea5504, e.g. ￥35 for a standardPrice of 35.
		viewHolder.getMarketPriceView().setText("原   价：￥" + AppUtil.optString(program, "price"));
		viewHolder.getMemberPriceView().setText(Html.fromHtml("会员价：<font color='#ea5504'>￥" + AppUtil.optString(program, "standardPrice") + "</font>"));
		
		return convertView;
	}	
}
