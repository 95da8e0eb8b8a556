/*
 * Adapter over UserVouchersActivity.vouchers, which it reads on every call, so appended pages
 * appear after notifyDataSetChanged. Each row shows name, face value and minimum amount with a
 * currency sign, plus expiry time and status. getItem returns the row's JSON object, which lets
 * item clicks open the detail screen.
 */
package com.quameza.android114.ui.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

class VoucherAdapter extends BaseAdapter {
    private final UserVouchersActivity activity;

	@Override
	public int getCount() {
		return activity.vouchers.length();
	}

	@Override
	public Object getItem(int position) {
		// Stays null if the position holds no JSON object; the exception is only printed.
		JSONObject jsonObject = null;
		try {
			jsonObject = activity.vouchers.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoucherViewHolder holder;
		// A row is inflated once and its views are cached in a VoucherViewHolder stored as its
		// tag; recycled rows reuse that holder.
		if(convertView==null){
			convertView=UiUtil.inflateView(activity.activity, R.layout.coupon_item);
			holder=new VoucherViewHolder(VoucherAdapter.this);
			holder.nameView=(TextView)convertView.findViewById(R.id.coupon_name);
			holder.moneyView=(TextView)convertView.findViewById(R.id.coupon_money);
			holder.statusView=(TextView)convertView.findViewById(R.id.coupon_status);
			holder.minAmountView=(TextView)convertView.findViewById(R.id.min_amount);
			holder.validView=(TextView)convertView.findViewById(R.id.valid);
			
			convertView.setTag(holder);
		}else{
			holder=(VoucherViewHolder)convertView.getTag();
		}
		// If the read fails, obj stays null and is still passed to the optString calls below.
		JSONObject obj=null;
		try {
			obj = activity.vouchers.getJSONObject(position);
		} catch (JSONException e) {
			AppUtil.logVerbose("" + e.toString());
		}
		// The voucher id is kept as text in the name view's tag.
		holder.nameView.setTag(
				AppUtil.optString(obj,"id")
				);
		holder.nameView.setText(AppUtil.optString(obj,"name"));
		holder.moneyView.setText("￥"+AppUtil.optString(obj,"parValue"));
		holder.minAmountView.setText("￥" + AppUtil.optString(obj, "limitAmount"));
		holder.validView.setText(AppUtil.optString(obj, "expiredTime"));
		String status = AppUtil.optString(obj,"statusCN");
		// Only the status label matched here is orange; every other status is black. Both branches
		// set the colour, so a recycled row does not keep the previous one.
		if("可用".equals(status)){
			holder.statusView.setText(status);
			holder.statusView.setTextColor(activity.getResources().getColor(R.color.reg_orange));
		}else {
			holder.statusView.setText(status);
			holder.statusView.setTextColor(activity.getResources().getColor(R.color.black));
		}
		return convertView;
	}
    VoucherAdapter(UserVouchersActivity activity) {
        this.activity = activity;
    }
}
