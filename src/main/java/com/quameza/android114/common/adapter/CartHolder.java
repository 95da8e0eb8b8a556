/*
 * Holds the views of one cart row. Each getter finds its view by id the first time it is called
 * and returns the cached view afterwards, so recycled rows rebind without repeated lookups. The
 * picture and the three buttons are the views that CartAdapter tags with data and wires to
 * CartClickListener.
 */
package com.quameza.android114.common.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class CartHolder {
	final CartAdapter adapter;
	
	private TextView nameView;//商品名称
	private TextView priceView;
	private TextView countView;//购买数量
	private ImageView picView;//商品图片
	private Button minusButton;
	private Button plusButton;
	private Button delButton;

	/**
	 * The row's root view, searched by every getter.
	 */
	private View itemView;

	public CartHolder(CartAdapter adapter, View parent) {
		this.adapter = adapter;
		this.itemView = parent;
	}

	public TextView getNameView() {
		if (nameView == null) {
			nameView = (TextView) itemView.findViewById(R.id.name);
		}
		return nameView;
	}
	
	public TextView getPriceView() {
		if (priceView == null) {
			priceView = (TextView) itemView.findViewById(R.id.price);
		}
		return priceView;
	}
	
	public TextView getCountView() {
		if (countView == null) {
			countView = (TextView) itemView.findViewById(R.id.count);
		}
		return countView;
	}

	public ImageView getPicView() {
		if (picView == null) {
			picView = (ImageView) itemView.findViewById(R.id.mallpic);
		}
		return picView;
	}
	
	/**
	 * Besides handling delete clicks, this button's tag is where a picture click finds its
	 * product.
	 */
	public Button getDelButton() {
		if (delButton == null) {
			delButton = (Button) itemView.findViewById(R.id.delcart);
		}
		return delButton;
	}

	public Button getMinusButton() {
		if (minusButton == null) {
			minusButton = (Button) itemView.findViewById(R.id.minus);
		}
		return minusButton;
	}

	public Button getPlusButton() {
		if (plusButton == null) {
			plusButton = (Button) itemView.findViewById(R.id.plus);
		}
		return plusButton;
	}
}
