/*
 * Lists cart products, each row showing a picture, name, price and quantity, with plus, minus and
 * delete buttons. Binding puts the product in the buttons' tags and attaches a new
 * CartClickListener to each control. The listener then edits the cart store and asks the hosting
 * CartActivity to rebuild the list. startDetailActivity opens a product page inside the tab group
 * that hosts this activity.
 */
package com.quameza.android114.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quameza.android114.common.model.Product;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.TabGroupActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class CartAdapter extends BaseAdapter {

	ArrayList cartItems;
	Activity activity;

	public CartAdapter(Activity activity, ArrayList list) {
		this.activity = activity;
		this.cartItems = list;
	}
	
    /**
     * The activity's parent must be a TabGroupActivity. The JSON goes in as the "data" string
     * extra, and the child is started under the given name.
     */
    final void startDetailActivity(String name, Class cls, JSONObject obj) {
    	TabGroupActivity tabA = (TabGroupActivity)activity.getParent();
    	Intent intent = new Intent(activity, cls);
    	intent.putExtra("data", obj.toString());
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	tabA.startChildActivity(name, intent);
    }

	@Override
	public int getCount() {
		return cartItems.size();
	}

	@Override
	public Object getItem(int index) {
		return cartItems.get(index);
	}

	@Override
	public long getItemId(int index) {
		return ((Product)cartItems.get(index)).getPid().intValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CartHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.mallcart_item, null);
			holder = new CartHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CartHolder) convertView.getTag();
		}
		Product item = (Product)cartItems.get(position);
		// Writes the row position into the product through setStock on every bind.
		item.setStock(position);
		// The picture's tag holds the image value, so click handling reads the product from the
		// delete button's tag instead.
		holder.getPicView().setTag(item.getProductImg());
		holder.getPicView().setOnClickListener(new CartClickListener(this));
		holder.getNameView().setText(item.getName());
		holder.getPriceView().setText("￥"+item.getPrice());
		holder.getCountView().setText(item.getNum()+"");
		// Each control gets its own listener, and the product in the button tags tells that
		// listener which item to change.
		holder.getPlusButton().setOnClickListener(new CartClickListener(this));
		holder.getPlusButton().setTag(item);
		holder.getMinusButton().setOnClickListener(new CartClickListener(this));
		holder.getMinusButton().setTag(item);
		holder.getDelButton().setOnClickListener(new CartClickListener(this));
		holder.getDelButton().setTag(item);
		return convertView;
	}
}
