/*
 * Shows commodity categories in a list and offers a keyword search that opens the product list.
 * Each onStart finds the list, turns off its scrollbar, pull-to-load and pull-to-refresh, sets a
 * fade layout animation and requests "get-commodity-categories". onResult passes the reply to
 * MalClassAdapter, keeps its "pc3" object in a package-visible field and routes item clicks to
 * ItemClickListener. A search sends "get-commodities" and opens MallProductList with the results
 * marked as a search.
 */
package com.quameza.android114.ui.mall;

import android.os.Bundle;
import android.view.animation.AnimationUtils;

import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.adapter2.MalClassAdapter;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MallCatNav extends BaseActivity{
	
	private XListView categoryList = null;
	/**
	 * Set from the "pc3" part of the latest category reply; null until one arrives.
	 */
	JSONObject categories;
	
	private void showCategories(JSONObject json) {
		categoryList.setAdapter(new StyledAdapterWrapper(this, new MalClassAdapter(this, json), new int[] {
			R.id.mallpic
		}));
		categories = AppUtil.optJsonObject(json, "pc3");
		categoryList.setOnItemClickListener(new ItemClickListener(this));
	}
	
	private void loadCategories() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", 1);
			apiRequest.request("get-commodity-categories",json, this, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void search() {
		super.search();
		JSONObject json = new JSONObject();
		keyword = searchBox.getText().toString();
		try {
			json.put("keyword", keyword);
			json.put("pageSize", AppConfig.smallPageSize);
			json.put("pageIndex", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		apiRequest.request("get-commodities", json, this, 1);
	}
	
	@Override
	public void onResult(String requestName, ServiceResult result) {
		if (result != null){
			boolean success = result.getCode() == 0? true: false;
			if (success){ 
				// The category reply is matched with endsWith, while the search reply needs an
				// exact match.
				if (requestName.endsWith("get-commodity-categories")) {
					JSONObject dataJson = result.getData();
					showCategories(dataJson);
					
				} else if(requestName.equals("get-commodities")) {
					try {
						openActivity("MallProductList_CatNav", MallProductList.class, 
								result.getData()
								.put("isSearch", true)
								.put("keyword", keyword)
								);
						// Cleared after the product list opens, so a later result does not carry
						// this keyword.
						keyword = "";
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.mallshowlist);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showSearchTitle("商品分类", false);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The setup lives in onStart, so the categories are requested again each time the screen
		// becomes visible.
		categoryList = (XListView) findViewById(R.id.elistview2);
		categoryList.setHaveScrollbar(false);
		categoryList.setPullLoadEnable(false);
		categoryList.setPullRefreshEnable(false);
		categoryList.setLayoutAnimation(AnimationUtil.createLayoutAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade)));
		loadCategories();
	}
}
