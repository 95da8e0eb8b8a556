/*
 * Binds a JSON array of hotels to rows of the hotel list, inflating each row once and caching a
 * HotelListHolder in its tag. Each bind fills the name, address, rank and rating from the object
 * at that position and stores the image value as a tag on the image view. Hotels whose booking
 * flag is "0" get a gray background, the text "不可预订" and a hidden arrow image; every other hotel
 * shows its lowest price on a transparent background. Both branches set all three properties, so a
 * recycled row does not keep the previous hotel's look.
 */
package com.quameza.android114.common.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.ui.R;
import com.quameza.android114.common.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelListAdapter extends BaseAdapter {

    private JSONArray hotels;
    private Activity activity;

    public HotelListAdapter(Activity activity, JSONArray hotels) {
        super();
        this.activity = activity;
        this.hotels = hotels;
    }

    @Override
    public int getCount() {
        return hotels.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the index is out of range or the entry is not an object.
        JSONObject item = null;
        try {
            item = hotels.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelListHolder holder = null;

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.hotel_list_item, null);
            holder = new HotelListHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotelListHolder) convertView.getTag();
        }

        JSONObject it = null;
        try {
            it = hotels.getJSONObject(position);
        } catch (JSONException e) {
            // Unlike the detail adapter, this one sends the failure message to AppUtil.logVerbose
            // instead of printing a stack trace.
            String logInfo = e.getMessage();
            AppUtil.logVerbose(logInfo);

        }
        holder.getHotelName().setText(AppUtil.optString(it,"hotel_chinese_name"));
        holder.getHotelAddr().setText(AppUtil.optString(it,"address"));
        // This adapter loads no image; it only tags the view with the image value from the JSON.
        holder.getHotelImg().setTag(AppUtil.optString(it,"image"));
        holder.getStarText().setText(AppUtil.optString(it,"rank"));
		// recommend_rank must be numeric, or parseInt throws NumberFormatException during the
		// bind.
		int star = Integer.parseInt(AppUtil.optString(it,"recommend_rank"));
        // The rank is inverted into progress: rank 1 gives 5 and rank 5 gives 1.
        holder.getRatingBar().setProgress(6-star);
        if(AppUtil.optString(it,"hotel_can_booking").equals("0")){
        	holder.getItemLayout().setBackgroundColor(activity.getResources().getColor(R.color.lineGray));
			holder.getPriceText().setText("不可预订");
			// INVISIBLE keeps the image's space, so rows stay aligned whether or not the arrow
			// shows.
			holder.getLiftImg().setVisibility(View.INVISIBLE);
        } else {
        	holder.getPriceText()
            .setText("￥" + AppUtil.optDouble(it,"lowestPrice") + "起");
        	holder.getItemLayout().setBackgroundColor(activity.getResources().getColor(R.color.transparent));
			holder.getLiftImg().setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
