/*
 * Runs when a cart deletion is confirmed. It removes the product from the store and from the
 * adapter's list, then has the activity either drop the product's business group, when the list is
 * now empty, or rebuild it from the shorter list.
 */
package com.quameza.android114.common.adapter;

import android.content.DialogInterface;

import com.quameza.android114.common.database.CartDao;
import com.quameza.android114.common.model.Product;
import com.quameza.android114.ui.mall.CartActivity;

class CartDeleteListener implements DialogInterface.OnClickListener {
	final CartClickListener parent;
	private final CartDao cartStore;
	private final Product item;
	
	CartDeleteListener(CartClickListener parent, CartDao cartStore, Product item) {
		this.parent = parent;
		this.cartStore = cartStore;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		cartStore.deleteByPid(""+item.getPid());
		parent.adapter.cartItems.remove(item);
		// When the list is empty, the whole group is removed, not just the row.
		if(parent.adapter.cartItems.size() == 0) {
			((CartActivity)parent.adapter.activity).removeGroup(item.getBusinessCode());
		} else {
			((CartActivity)parent.adapter.activity).setGroupAdapter(parent.adapter.cartItems, item.getBusinessCode());
		}
	}

}
