/*
 * Lists the products of one insurance company as radio buttons and opens a product's screen when
 * one is picked. onCreate sends the company's "id" as companyId to the product-list service.
 * onResult feeds that reply to showProducts, which adds one button per product with the product
 * JSON as its tag. ProductCheckListener reads that tag on selection and requests the product; that
 * reply also comes back here and opens AutoInsureProduct.
 */
package com.quameza.android114.ui.insure;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoInsureProductList extends BaseTitleActivity implements ResultListener {
	ListView listView;
	RadioGroup productGroup;
	JSONObject companyInfo;
	
	/**
	 * Buttons are appended to those already in the group. If an element is not a JSON object, the
	 * JSONException ends the loop, and the buttons added before it stay.
	 */
	private void showProducts(JSONArray productslist){
		if (productslist != null) {
			try {
				for (int i=0;i<productslist.length();i++) {
					JSONObject productInfo = productslist.getJSONObject(i);
					RadioButton  radio = new RadioButton(activity);
					radio.setText( AppUtil.optString(productInfo,"name"));
					// A transparent drawable hides the radio circle, leaving only the product name
					// as the clickable label.
					radio.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
					radio.setTag(productInfo);
					productGroup.addView(radio);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResult(String url, ServiceResult result) {
		int code = result.getCode();
		if (code == 1) {
			// The list reply is matched by exact URL, the product reply by suffix.
			if (url.equals(ServiceUrls.insureProductListUrl)){
				JSONArray productslist = AppUtil.optJsonArray(result.getData(), "data");
				showProducts(productslist);
				
			}else if (url.endsWith(ServiceUrls.insureProductUrl)) {
				openActivity("AutoInsureProduct", AutoInsureProduct.class, AppUtil.optJsonObject(result.getData(), "data"));
			}
		} 
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		
		setContentView(R.layout.auto_insure_productlist);
		initTitle("精确报价", false);
		
		listView = (ListView) this.findViewById(R.id.list_view);
		productGroup = (RadioGroup)findViewById(R.id.productlist);
		
		Bundle bundle = getIntent().getExtras();
		companyInfo = AppUtil.parseJsonObject(bundle.getString("data"));
		
		JSONObject object = AppUtil.putSafely(new JSONObject(), "companyId", AppUtil.optString(companyInfo, "id"));
		httpRequest.request(ServiceUrls.insureProductListUrl, object, this, 1, true);
		
		productGroup.setOnCheckedChangeListener(new ProductCheckListener(this));
	}
	
	@Override
	protected void onResume() {
		listView.setFocusable(true);
		listView.requestFocusFromTouch();
		super.onResume();
	}

}
