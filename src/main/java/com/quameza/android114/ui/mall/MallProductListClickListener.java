/*
 * Handles clicks on the three sort tabs and the list and grid buttons of a MallProductList,
 * updating its fields and calling its request and view methods.
 */
package com.quameza.android114.ui.mall;

import android.view.View;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

class MallProductListClickListener implements View.OnClickListener {
	final MallProductList list;

	MallProductListClickListener(MallProductList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.mall_rcmd:
			list.selectSortTab(R.id.mall_rcmd);
			// Makes onResult drop the current products and restart at page 1 when the recommend
			// reply arrives.
			list.sorting = true;
			list.requestByClass(
					AppUtil.optString(list.classInfo, "code"), 1, 1);
			break;
		case R.id.mall_price:
			list.selectSortTab(R.id.mall_price);
			// Storing the returned flag makes the next click on this tab reverse the order.
			list.priceDesc = list.sortBy(list.priceDesc, "memberPrice");
			break;
		case R.id.mall_sale:
			list.selectSortTab(R.id.mall_sale);
			list.saleDesc = list.sortBy(list.saleDesc, "saledCount");
			break;
		case R.id.mall_list_img:
			list.listButton.setImageResource(R.drawable.list_orange);
			list.gridButton.setImageResource(R.drawable.grid_gray);
			// switchView picks the view by the id passed. listMode is set afterwards so later
			// loads build the matching adapter.
			list.switchView(R.id.mall_list_img);
			list.listMode = true;
			break;
		case R.id.mall_grid_img:
			list.listButton.setImageResource(R.drawable.list_gray);
			list.gridButton.setImageResource(R.drawable.grid_orange);
			list.switchView(R.id.mall_grid_img);
			list.listMode = false;
			break;
		default:
			break;
		}
	}
}
