/*
 * Adapts a JSONArray of bank objects to list rows, each row a plain TextView showing the bankName
 * field.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayCreditBankAdapter extends BaseAdapter {
	final PayCreditActivity payActivity;

	JSONArray data;

	public PayCreditBankAdapter(PayCreditActivity activity, JSONArray array) {
		this.payActivity = activity;
		this.data = array;
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int index) {
		// Returns null when the index holds no JSON object.
		try {
			return data.getJSONObject(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// A recycled row brings its holder in the tag; a new one creates a TextView as the whole
		// row. If the lookup fails, bankObject stays null and is passed on as is.
		View view = convertView;
		BankViewHolder holder;
		JSONObject bankObject = null;
		try {
			bankObject = data.getJSONObject(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (view == null) {
			holder = new BankViewHolder(this);
			holder.label = new TextView(this.payActivity.activity);
			view = holder.label;
			view.setTag(holder);
		} else {
			holder = (BankViewHolder) view.getTag();
		}
		holder.label.setText(AppUtil.optString(bankObject, "bankName"));
		// Colour and padding are applied on every bind, whether the row is new or recycled.
		holder.label.setTextColor(this.payActivity.activity.getResources()
				.getColor(R.color.black));
		holder.label.setPadding(20, 10, 20, 10);
		return view;
	}

}
