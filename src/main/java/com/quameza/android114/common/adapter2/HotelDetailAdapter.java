/*
 * Binds a JSON array of room offers to rows of the hotel detail list, inflating each row once and
 * caching a HotelDetailHolder in the row's tag so recycled rows are refilled from the JSON object
 * at their position. Every bind resets visibility, text, listeners and tags, so a recycled row
 * keeps nothing from its previous room. The view tags carry the data that HotelDetailClickListener
 * reads on click: a breakfast string, the daily price array, the room JSON and the memo. Whether a
 * room is bookable depends on its booking flags and on the stay dates given to the constructor.
 */
package com.quameza.android114.common.adapter2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.ui.R;
import com.quameza.android114.ui.TabGroupActivity;
import com.quameza.android114.ui.picks.hotel.DatailHotelActivity;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelDetailAdapter extends BaseAdapter {

	private JSONArray hotels;
	/**
	 * Package-private so HotelDetailClickListener can call showPopup, read hotelData and open
	 * preferences through it.
	 */
	DatailHotelActivity activity;
	/**
	 * Parsed with the pattern yyyy-MM-dd when the stay length is checked, so it must use that
	 * format.
	 */
	private String startDate;
	private String endDate;

	public HotelDetailAdapter(DatailHotelActivity activity,JSONArray hotels,String startDate,String endDate) {
		super();
		this.activity = activity;
		this.hotels = hotels;
		this.startDate = startDate;
		this.endDate = endDate;
	}
	
	/**
	 * 跳转到指定界面
	 * @param possibleUserAction
	 * @param activityClass
	 * @param data
	 */
	void launchActivity(String possibleUserAction, Class<?> activityClass,
            JSONObject data) {
        // The hosting activity must sit inside a TabGroupActivity, or this cast throws
        // ClassCastException.
        TabGroupActivity parentActivities = (TabGroupActivity) activity.getParent();
        Intent intent = new Intent(activity, activityClass);
        if(data != null){
        	// The data travels as a JSON string under the "data" extra; a null argument, as in the
        	// login case, sends no extra.
        	intent.putExtra("data", data.toString());
        }
        parentActivities.startChildActivity(possibleUserAction, intent);
    }
	
	/**
	 * 判断是否可以预订,true可以预订,false不能预订
	 * @param params 是否可预订、特殊预订规则、特殊预订天数
	 * @return
	 */
	private boolean isBookable(String... params){
		// The arguments must come in this order: can_booking, special_booking_rule,
		// special_booking_date. Passing fewer than three throws ArrayIndexOutOfBoundsException.
		String canBooking = params[0];
		String column = params[1];
		String can = params[2];
		// A can_booking flag of "0" blocks booking whatever the rule says.
		if(canBooking.equals("0"))
			return false;
		else if(column.equals("0")){
			// With rule "0", the days from today until startDate must be at least the rule's
			// number; for example, a value of "3" with check-in two days away returns false.
			long days = AppUtil.daysUntilDate(new Date(), startDate);
			if(days<Integer.parseInt(can))
				return false;
		}else if(column.equals("1")){
			// With rule "1", the stay length from startDate to endDate must be at least the
			// number; for example, one night against "2" returns false. Any other rule value falls
			// through to true.
			long days = AppUtil.daysUntilDate(AppUtil.parseDateWithPattern(startDate, "yyyy-MM-dd"), endDate);
			if(days<Integer.parseInt(can))
				return false;
		}
		return true;
	}
	
	@Override
	public int getCount() {
		return hotels.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the index is out of range or the entry is not an object.
		JSONObject result = null;
		try {
			result = hotels.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotelDetailHolder holder = null;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.hotel_dateil_item, null);
			holder = new HotelDetailHolder(this,convertView);
			convertView.setTag(holder);
		} else {
			holder = (HotelDetailHolder) convertView.getTag();
		}
		
		JSONObject hotel = null;
		try {
			hotel = hotels.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The fee rate is shown as a percentage, so 5.0 renders as "服务费：5.0%"; zero or a negative
		// rate hides the label.
		double servicePrice = AppUtil.optDouble(hotel, "fee_rate");
		if(servicePrice>0){
			holder.getServicePrice().setVisibility(View.VISIBLE);
			holder.getServicePrice().setText("服务费："+servicePrice+"%");
		} else {
			holder.getServicePrice().setVisibility(View.GONE);
		}
		
		holder.getPrice().setText("￥"+AppUtil.optString(hotel, "price"));
		holder.getHotelName().setText(AppUtil.optString(hotel, "room_type_name")+"("+
				AppUtil.optString(hotel, "bed_type_name")+")");
		holder.getArea().setText("面积 "+AppUtil.optString(hotel, "area_size")+"平米");
		// The three breakfast fields are joined with commas because the listener splits the tag on
		// commas and reads exactly three parts, so no field may contain a comma.
		holder.getBreakfastImg().setOnClickListener(new HotelDetailClickListener(this));
		holder.getBreakfastImg().setTag(AppUtil.optString(hotel, "breakfast_name")+","+
				AppUtil.optString(hotel, "breakfast_count")+","+AppUtil.optString(hotel, "add_breakfirst_price"));
		// A wifi value of "0" hides the icon; any other value shows it and makes it clickable.
		if(AppUtil.optString(hotel, "wifi").equals("0"))
			holder.getNetworkImg().setVisibility(View.GONE);
		else{
			holder.getNetworkImg().setVisibility(View.VISIBLE);
			holder.getNetworkImg().setOnClickListener(new HotelDetailClickListener(this));
		}
		// The listener reads this per-day price array to build the price popup.
		holder.getPricePerView().setTag(AppUtil.optJsonArray(hotel, "roomPriceList"));
		holder.getPricePerView().setOnClickListener(new HotelDetailClickListener(this));
		if(isBookable(AppUtil.optString(hotel, "can_booking"),
				AppUtil.optString(hotel, "special_booking_rule"),
				AppUtil.optString(hotel, "special_booking_date"))){
			holder.getOrderButton().setBackgroundResource(R.drawable.button_bg);
			holder.getOrderButton().setPadding(10, 0, 10, 0);
			// The tag is the row's own JSON object, which the listener extends with hotel fields
			// before it opens the order screen.
			holder.getOrderButton().setTag(hotel);
			holder.getOrderButton().setOnClickListener(new HotelDetailClickListener(this));
		} else {
			holder.getOrderButton().setBackgroundColor(activity.getResources().getColor(R.color.lineGray));
			holder.getOrderButton().setPadding(10, 0, 10, 0);
			// Clearing both the tag and the listener stops a recycled row from opening an order
			// with a previous room's data.
			holder.getOrderButton().setTag(null);
			holder.getOrderButton().setOnClickListener(null);
		}
		String memo = AppUtil.optString(hotel, "room_type_memo");
		// The memo icon carries its text in its tag and is hidden when the text is empty.
		if(!StringUtils.isEmpty(memo)){
			holder.getMomentImg().setVisibility(View.VISIBLE);
			holder.getMomentImg().setTag(memo);
			holder.getMomentImg().setOnClickListener(new HotelDetailClickListener(this));
		} else {
			holder.getMomentImg().setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
