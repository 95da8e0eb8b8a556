/*
 * Handles clicks in a cart row. The picture opens the product detail page, while plus, minus and
 * delete change the quantity or remove the item in the CartDao owned by the CartActivity. After a
 * quantity change the in-memory product gets the same count, and the list goes back to the
 * activity with the product's business code so it can rebuild that group.
 */
package com.quameza.android114.common.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quameza.android114.common.database.CartDao;
import com.quameza.android114.common.model.Product;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.mall.CartActivity;
import com.quameza.android114.ui.mall.MallProductDetail;

import org.json.JSONException;
import org.json.JSONObject;

class CartClickListener implements View.OnClickListener{
	final CartAdapter adapter;
	
	CartClickListener(CartAdapter owner) {
		adapter = owner;
	}
	
	@Override
	public void onClick(View view) {
		// The picture's tag is not the product, so the product comes from the delete button in the
		// same row. This needs the picture's parent to be the LinearLayout that holds that button.
		if (view.getId() == R.id.mallpic) {
    		try {
				LinearLayout row = (LinearLayout)view.getParent();
				Button button = (Button)row.findViewById(R.id.delcart);
				Product item = (Product)button.getTag();
				adapter.startDetailActivity("MallProductDetail", MallProductDetail.class, new JSONObject().put("id", item.getPid().longValue()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			CartDao cartStore = ((CartActivity)adapter.activity).getCartManager();
			Product product = (Product)view.getTag();
			switch (view.getId()) {
				case R.id.minus: {
					// The current count is read back from the DAO rather than from the row.
					Product productInfo = cartStore.findByPid(""+product.getPid());
					// Minus stops at 1: a count of 2 becomes 1, and a count of 1 is left alone, so
					// removal only goes through the delete button.
					if(productInfo.getNum() > 1) {
						cartStore.updateNum(""+product.getPid(), productInfo.getNum()-1);
						int index = adapter.cartItems.indexOf(product);
						((Product)adapter.cartItems.get(index)).setNum(productInfo.getNum()-1);
						((CartActivity)adapter.activity).setGroupAdapter(adapter.cartItems, product.getBusinessCode());
					}
					break;
				}
				case R.id.plus: {
					Product productInfo = cartStore.findByPid(""+product.getPid());
					// The store is written first, and then the matching list entry gets the same
					// new count.
					cartStore.updateNum(""+product.getPid(), productInfo.getNum()+1);
					int index = adapter.cartItems.indexOf(product);
					((Product)adapter.cartItems.get(index)).setNum(productInfo.getNum()+1);
					((CartActivity)adapter.activity).setGroupAdapter(adapter.cartItems, product.getBusinessCode());
					break;
				}
				case R.id.delcart: {
					// Nothing is deleted until the dialog's confirm button runs
					// CartDeleteListener.
					UiUtil.showTitledDialog(adapter.activity.getParent(), 0, "您确定要删除吗！！", "删除", "取消",
							new CartDeleteListener(this, cartStore, product), UiUtil.createDismissListener());
					break;
				}
			}
		}
	}
}
