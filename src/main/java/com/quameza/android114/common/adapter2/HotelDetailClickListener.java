/*
 * Handles clicks on the detail row's views by switching on the view id. The breakfast, wifi, price
 * and memo views open an HTML-formatted popup on the activity, built from the tag that
 * HotelDetailAdapter stored on the view. The order button opens the order screen with the room
 * JSON, extended with hotel-level fields, when a login flag is stored; otherwise it opens the
 * login screen. Each case casts the tag to the type the adapter set for that id.
 */
package com.quameza.android114.common.adapter2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.quameza.android114.ui.R;
import com.quameza.android114.ui.picks.hotel.HotelOrderActivity;
import com.quameza.android114.ui.user.UserLogin;
import com.quameza.android114.common.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详细页面点击事件监听器
 *
 */
class HotelDetailClickListener implements OnClickListener {
	
	final HotelDetailAdapter adapter;

	HotelDetailClickListener(HotelDetailAdapter adapter) {
		this.adapter = adapter;
	}
	
	 /**
	  * Reads the boolean "login" from the private "userInfo" preferences; when the key is absent,
	  * the user counts as logged out.
	  */
	 private boolean isLoggedIn() {
        SharedPreferences prf = adapter.activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return prf.getBoolean("login", false);
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.breakfast_img:
			String temp = (String) v.getTag();
			// The tag has the form "name,count,price", and index 2 is read, so a tag with fewer
			// than three parts throws.
			String[] str = temp.split(",");
			StringBuffer buffer = new StringBuffer();
			buffer.append("<font color='#979797'>早餐:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</font><font color='#000000'>&nbsp;&nbsp;"+str[0]+"</font><br>");
			buffer.append("<font color='#979797'>早餐份数:</font><font color='#000000'>&nbsp;&nbsp;"+str[1]+"</font><br>");
			buffer.append("<font color='#979797'>加早餐价:</font><font color='#000000'>&nbsp;&nbsp;每份￥"+str[2]+"</font>");
			adapter.activity.showPopup(v, buffer.toString(),0);
			break;
		case R.id.network_img:
			String wifi = "<font color='#000000'>无线网</font>";
			adapter.activity.showPopup(v, wifi,0);
			break;
		case R.id.order:
			if (isLoggedIn()) {
				 // The tag is the row's JSON object from the adapter's array, so these puts change
				 // that shared object; repeated clicks overwrite the same keys.
				 JSONObject tag = (JSONObject) v.getTag();
				 try{
					tag.put("startDate",AppUtil.optString(adapter.activity.hotelData, "startDate"));
					tag.put("endDate", AppUtil.optString(adapter.activity.hotelData, "endDate"));
					tag.put("recommend_rank", AppUtil.optString(adapter.activity.hotelData, "recommend_rank"));
					tag.put("hotel_id", AppUtil.optString(adapter.activity.hotelData, "hotel_id"));
					tag.put("group_hotel_id", AppUtil.optString(adapter.activity.hotelData, "group_hotel_id"));
					tag.put("hotel_chinese_name", AppUtil.optString(adapter.activity.hotelData, "hotel_chinese_name"));
				 }catch(JSONException e){
					 e.printStackTrace();
				 }
	            // The room JSON, now holding the stay dates and hotel ids from hotelData, is
	            // serialized into the intent by launchActivity.
	            adapter.launchActivity("HotelOrderActivity", HotelOrderActivity.class, tag);
	        } else {
	            adapter.launchActivity("UserLogin", UserLogin.class, null);
	        }
			break;
		case R.id.pricePerview:
			StringBuffer sb = new StringBuffer();
			JSONArray perViews = (JSONArray) v.getTag();
			try {
				// Each day becomes one black font line, with a <br> between lines but none after
				// the last; the add-bed price appears only when it is above 0, for example "
				// 加床价：￥50.0".
				for(int i=0;i<perViews.length();i++){
					JSONObject per = perViews.getJSONObject(i);
					sb.append("<font color='#000000'>"+AppUtil.optString(per, "price_date"));
					sb.append(" ￥"+AppUtil.optString(per, "date_price"));
					double addprice = AppUtil.optDouble(per, "add_bed_price");
					if(addprice>0)
						sb.append(" 加床价：￥"+addprice);
					sb.append("</font>");
					if(i!=(perViews.length()-1))
						sb.append("<br>");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If reading an entry throws, the popup still shows the lines built before the
			// failure.
			adapter.activity.showPopup(v, sb.toString(),0);
			break;
		case R.id.moment:
			// The memo popup is the only one given a color argument, the hotel_gray resource.
			adapter.activity.showPopup(v, (String)v.getTag(),adapter.activity.getResources().getColor(R.color.hotel_gray));
			break;
		default:
			break;
		}
	}

}
