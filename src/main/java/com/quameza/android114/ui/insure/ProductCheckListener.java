/*
 * Reacts to a product being checked in AutoInsureProductList. It reads the product JSON stored as
 * the button's tag and requests that product by id, with the list activity as listener, so the
 * reply reaches that activity's onResult.
 */
package com.quameza.android114.ui.insure;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.util.AppUtil;

import org.json.JSONObject;

class ProductCheckListener implements RadioGroup.OnCheckedChangeListener{
		final AutoInsureProductList list;

		ProductCheckListener(AutoInsureProductList list) {
			this.list = list;
		}
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton radio = (RadioButton)group.findViewById(checkedId);
			JSONObject productInfo = (JSONObject)radio.getTag();
			
			JSONObject object = new JSONObject();
			AppUtil.putSafely(object, "productId", AppUtil.optString(productInfo, "id"));
			
			list.httpRequest.request(ServiceUrls.insureProductUrl, object, list, 1, true);
		}
		
	}
