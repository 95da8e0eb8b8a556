/*
 * Feeds flight orders held in a JSONArray to a list view, one row per element. Each row shows the
 * route, the flight number with the full price, and the takeoff and arrival times. Rows are
 * inflated once and reused, with FlightOrderViewHolder caching their text views in the row's tag.
 */
package com.quameza.android114.ui.picks.flights;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FlightOrderAdapter extends BaseAdapter {

	final FilghtsOrderListActivity orderListActivity;
	
	private Activity activity;
	private JSONArray orders;

	public FlightOrderAdapter(FilghtsOrderListActivity orderListActivity,
			Activity a, JSONArray o) {
		this.orderListActivity = orderListActivity;
		activity = a;
		orders = o;
	}

	@Override
	public int getCount() {
		return orders.length();
	}

	@Override
	public Object getItem(int position) {
		// If the element at position is not a JSONObject, the exception is printed and null is
		// returned, so callers get null rather than an exception.
		JSONObject obj = null;
		try {
			obj = orders.getJSONObject(position);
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
	public View getView(int position, View rowView, ViewGroup parent) {
		FlightOrderViewHolder holder;
		// A null rowView means no recycled row is available, so a new one is inflated and its
		// holder stored as the tag; recycled rows reuse the holder stored earlier.
		if (rowView == null) {
			rowView = activity.getLayoutInflater().inflate(R.layout.flight_order_item, null);
			holder = new FlightOrderViewHolder(this, rowView);
			rowView.setTag(holder);
		} else {
			holder = (FlightOrderViewHolder) rowView.getTag();
		}
		JSONObject obj = null;
		try {
			obj = orders.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Html.fromHtml collapses plain spaces, so &nbsp; keeps the gaps around "至". Both city
		// names are colored #187cab.
		holder.getTitleView().setText(Html.fromHtml(" <font color='#187cab'>"
				+ AppUtil.optString(obj, "takeoffCityName") + "</font>&nbsp;"
				+ "至&nbsp; <font color='#187cab'>"
				+ AppUtil.optString(obj, "arriveCityName") + "</font>"));
		holder.getFlightInfoView().setText(
				Html.fromHtml("航班号：" + AppUtil.optString(obj, "airline")
						+ "&nbsp;&nbsp;<font color='#ea5504'>￥"
						+ AppUtil.optString(obj, "fullPrice") + "</font>"));
		// This is plain text, not HTML, so the runs of spaces between the two times are kept as
		// typed.
		holder.getTimeView().setText(
				"起飞  " + AppUtil.optString(obj, "takeoffTime") + "     到达 "
						+ AppUtil.optString(obj, "arriveTime"));
		return rowView;
	}
}
