/*
 * Holds an order row's root view and finds its four text views (item, order id, time, status) on
 * first request, caching each so repeated binds of a recycled row reuse them.
 */
package com.quameza.android114.common.adapter;

import android.view.View;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class LifeOrderViewHolder{
	private LifeOrderAdapter adapter;
	private View itemView;
	private TextView lifeItemView;
	private TextView orderIdView;
	private TextView orderTimeView;
	private TextView orderStatusView;
	/**
	 * convertView must be the inflated life_order_item layout; the getters search it for lifeItem,
	 * lifeOrderId, orderTime and orderStatus.
	 */
	public LifeOrderViewHolder(LifeOrderAdapter lifeOrderAdapter, View convertView) {
		this.adapter=lifeOrderAdapter;
		this.itemView=convertView;
	}

	public TextView getLifeItem() {
		if(lifeItemView==null)
			lifeItemView=(TextView)itemView.findViewById(R.id.lifeItem);
		return lifeItemView;
	}

	/**
	 * Like the other getters, this looks the view up only once and returns the cached view
	 * afterward.
	 */
	public TextView getOrderId() {
		if(orderIdView==null)
			orderIdView=(TextView)itemView.findViewById(R.id.lifeOrderId);
		return orderIdView;
	}
	public TextView getOrderTime() {
		if(orderTimeView==null)
			orderTimeView=(TextView)itemView.findViewById(R.id.orderTime);
		return orderTimeView;
	}
	public TextView getOrderStatus() {
		if(orderStatusView==null)
			orderStatusView=(TextView)itemView.findViewById(R.id.orderStatus);
		return orderStatusView;
	}
}
