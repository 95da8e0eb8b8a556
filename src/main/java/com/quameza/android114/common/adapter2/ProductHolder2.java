/*
 * Caches the views of one product row in the ProductDetailAdapter list: name, market and member
 * prices, a mark text, an image, and the row's background layout. Each getter finds its view
 * inside the row on first call and keeps it, so repeated binding of a recycled row costs no
 * further lookups.
 */
package com.quameza.android114.common.adapter2;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.ui.R;

class ProductHolder2 {
    final ProductDetailAdapter   owner;
    View   itemView;
    TextView   productName;
    TextView   marketPrice;
    TextView   memberPrice;
    TextView   productMark;
    ImageView   productImg;
    LinearLayout mallListBg;

    ProductHolder2(ProductDetailAdapter owner, View itemView) {
        this.owner = owner;
        productName = null;
        marketPrice = null;
        memberPrice = null;
        productMark = null;
        productImg = null;
        mallListBg = null;
        this.itemView = itemView;
    }

    TextView getProductName() {
        if (productName == null) {
            productName = (TextView) itemView.findViewById(R.id.productName);
        }
        return productName;
    }

    TextView getMarketPrice() {
        if (marketPrice == null) {
            marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
            // The strike-through flag is added with a bitwise OR so the other paint flags are
            // kept. Because this runs only on the first lookup, it is applied once per row view.
            marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        return marketPrice;
    }

    TextView getMemberPrice() {
        if (memberPrice == null) {
            memberPrice = (TextView) itemView.findViewById(R.id.memberPrice);
        }
        return memberPrice;
    }

    TextView getProductMark() {
        if (productMark == null) {
            productMark = (TextView) itemView.findViewById(R.id.productMark);
        }
        return productMark;
    }

    ImageView getProductImg() {
        if (productImg == null) {
            productImg = (ImageView) itemView.findViewById(R.id.productImg);
        }
        return productImg;
    }

    /**
     * Unlike the other getters this one is public, but it uses the same lazy lookup.
     */
    public LinearLayout getMallListBg() {
        if (mallListBg == null) {
            mallListBg = (LinearLayout) itemView.findViewById(R.id.mall_listbg);
        }
        return mallListBg;
    }

}
