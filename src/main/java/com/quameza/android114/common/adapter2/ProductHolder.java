/*
 * Caches the name, member price and image views of one ProductAdapter row, finding each by id on
 * first use.
 */
package com.quameza.android114.common.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.ui.R;

/**
 * 
 * 描述：商圈商品列表持有者
 */
class ProductHolder {
	TextView nameText = null;
	TextView priceText = null;
	ImageView imageView = null;
	View itemView = null;
	
	final ProductAdapter adapter;

	ProductHolder(ProductAdapter adapter,View view) {
		this.adapter = adapter;
		this.itemView = view;
	}

	TextView getNameText(){
		// Each getter looks up its view once, then returns the stored reference while the holder
		// stays with its row view.
		if(nameText ==null){
			nameText = (TextView) itemView.findViewById(R.id.productName);
		}
		return nameText;
	}
	
	TextView getPriceText(){
		if(priceText ==null){
			priceText = (TextView) itemView.findViewById(R.id.memberPrice);
		}
		return priceText;
	}
	
	ImageView getImageView(){
		if (imageView == null) {
			imageView = (ImageView) itemView.findViewById(R.id.productImg);
		}
		return imageView;
	}

}
