/*
 * Shows the user's orders from a JSONArray as rows that expand one at a time. selectedPosition
 * records the expanded row, and ToggleExpandListener changes it and calls notifyDataSetChanged, so
 * getView rebinds every visible row. When the order has no comment, the expanded row shows a
 * comment form with a CommentSubmitListener on its button. Otherwise it shows the stored comment
 * and score read-only.
 */
package com.quameza.android114.ui.driver;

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

class OrderListAdapter extends BaseAdapter {
	private JSONArray orders;
	final MyOrderFragment orderFragment;
	/**
	 * -1 means no row is expanded; any other value is the position whose comment section is
	 * visible.
	 */
	int selectedPosition = -1;// 没有位置被选中

	public OrderListAdapter(final MyOrderFragment orderFragment, final JSONArray orders) {
		this.orderFragment = orderFragment;
		this.orders = orders;
	}
/**
 * 获得订单状态内容
 */
	private String getStatusText(final int status) {
		String text = "";
		switch (status) {
		case 0:
			text = "未报单";
			break;
		case 1:
			text = "报单待审核";
			break;
		case 2:
			text = "销单待审";
			break;
		case 3:
			text = "已拒绝销单";
			break;
		case 4:
			text = "已销单";
			break;
		case 5:
			text = "完成报单";
			break;
		default:
			break;
		}
		return text;
	}

	@Override
	public int getCount() {
		return orders.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject order = null;

		try {
			order = orders.getJSONObject(position);
		} catch (final JSONException e) {
			e.printStackTrace();
		}

		return order;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		OrderItemHolder holder;
		if (convertView == null) {
			convertView = UiUtil.inflateView(orderFragment.context, R.layout.drivers_order_item);
			holder = new OrderItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (OrderItemHolder) convertView.getTag();
		}

		JSONObject order = null;

		try {
			order = orders.getJSONObject(position);
		} catch (final JSONException e) {
			e.printStackTrace();
		}

		holder.getDateView().setText("订单时间："+ AppUtil.formatTimestamp(AppUtil.optLong(order, "createDate")));
		holder.getOrderIdView().setText("订单编号："+ AppUtil.optString(order, "peerOrderNo"));
		holder.getStatusView().setText("订单状态："+ getStatusText(AppUtil.optInt(order, "orderStatus")));
		holder.getNameView().setText("姓名："+ AppUtil.optString(order, "driverName"));


		// An empty comment or the literal text "null" counts as not commented and makes the flag
		// visible; that visibility is read again below to pick the form mode.
		if (StringUtils.isEmpty(AppUtil.optString(order, "comment"))
				|| AppUtil.optString(order, "comment").equals("null")) {
			holder.getCommentFlagView().setVisibility(View.VISIBLE);
		} else {
			holder.getCommentFlagView().setVisibility(View.GONE);
		}

		holder.getDriverRatingBar().setRating(
				AppUtil.optInt(order, "driverSatr"));

		if (selectedPosition == position) {// 如果当前的位置等于选中的位置
			holder.getCommentLayout().setVisibility(View.VISIBLE);
            holder.getLiftImage().setImageResource(R.drawable.top);
			// Example: with selectedPosition 2 and order 2 uncommented, the row gets an empty,
			// enabled form with the order on the button's tag. If order 2 has the comment "good",
			// the button is hidden and "good" and its "driverSatr" stars are shown disabled.
			if (holder.getCommentFlagView().getVisibility() == View.VISIBLE) {
				holder.getCommentButton().setVisibility(View.VISIBLE);
				// The form is cleared on every rebind of the selected row, so anything that
				// triggers notifyDataSetChanged drops the text typed so far.
				holder.getCommentEdit().setText("");
                holder.getScoreRatingBar().setRating(0);
                holder.getCommentEdit().setEnabled(true);
                holder.getScoreRatingBar().setEnabled(true);
                holder.getCommentButton().setTag(order);
                holder.getCommentButton().setOnClickListener(new CommentSubmitListener(this, convertView));
			} else {
                holder.getCommentButton().setVisibility(View.GONE);
                holder.getCommentEdit().setText(
                        AppUtil.optString(order, "comment"));
                holder.getScoreRatingBar().setRating(
                        AppUtil.optInt(order, "driverSatr"));
                holder.getCommentEdit().setEnabled(false);
                holder.getScoreRatingBar().setEnabled(false);
		
			}
		}else{
			
			// Every other row hides the comment section, which also resets recycled views that
			// were expanded before.
			holder.getCommentLayout().setVisibility(View.GONE);
		    holder.getLiftImage().setImageResource(R.drawable.bottom);
		}
		holder.getContentLayout().setOnClickListener(new ToggleExpandListener(this, position));
		return convertView;
	}

}
