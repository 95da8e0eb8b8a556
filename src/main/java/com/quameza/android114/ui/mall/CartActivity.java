/*
 * Shows the shopping cart as one list per product group, rebuilt from the server each time the
 * activity resumes. refreshCart turns the local cart store into JSON and counts the groups under
 * its "LP" object. It then either shows the empty layout or sends that JSON in a
 * "group-productsList" request. onResult clears the old views, and addGroups builds a header,
 * product list and checkout footer for each returned group code. groupListViews and groupTitles
 * are keyed by group code, so the public setGroupAdapter and removeGroup can later replace or drop
 * a single group. The search box sends "get-commodities" and opens the product list with the
 * results.
 */
package com.quameza.android114.ui.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.adapter.CartAdapter;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.customview.NoneScrollListView;
import com.quameza.android114.common.database.CartDao;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends BaseActivity {

	private LinearLayout cartListLayout;
	private LinearLayout emptyCartLayout;
	private View cartView;
	/**
	 * Holds the group layout most recently inflated by createGroupView; addGroups adds it to the
	 * page right after that call returns, so the two steps must stay paired.
	 */
	private View groupView;
	/** 购物车数据持有map group,groupcode,cartlist */
	private HashMap groupListViews = new HashMap();
	/** 标题 map  group,groupcode,titleview*/
	private HashMap groupTitles = new LinkedHashMap(); 
	private CartDao cartManager;
	private String cookieString;
	private StyledAdapterWrapper groupAdapter;
	private CartAdapter productAdapter;
	/**
	 * Number of groups still shown; set from the size of "LP" in refreshCart and decremented by
	 * removeGroup, which brings back the empty layout when it reaches zero.
	 */
	private int groupCount=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		cartView = getLayoutInflater().inflate(R.layout.mallcart, null);
		setContentView(cartView);
		cartListLayout = (LinearLayout) findViewById(R.id.showcart);
		emptyCartLayout = (LinearLayout) findViewById(R.id.nullcart);
		if (cartManager == null)
			cartManager = CartDao.getInstance(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		showSearchTitle("我的购物车", false);
	}

	public CartDao getCartManager() {
		return cartManager;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so cart changes made on other screens show up here.
		refreshCart();
	}

	/* 创建订单商品list */
	private NoneScrollListView createGroupView(int i, JSONObject productGroup) {
		groupView = getLayoutInflater().inflate(R.layout.mallcart_list, null);
		NoneScrollListView listView = (NoneScrollListView) groupView
				.findViewById(R.id.cart_list);
		listView.setHaveScrollbar(false);
		TextView header = new TextView(this);
		header.setText("商品组" + i);
		header.setPadding(5, 10, 5, 10);
		header.setTextColor(getResources().getColor(R.color.black));
		header.setTextSize(20);
		listView.addHeaderView(header);
		groupTitles.put(AppUtil.optString(productGroup, "code"), header);// 使用productgroup的code标记title就是为了方便删除titile
		RelativeLayout footer = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.cart_footer, null);
		Button toaccounts = (Button) footer.findViewById(R.id.toaccounts);
		// The checkout button carries the group JSON (only its "code") as its tag, so the click
		// listener can tell which group to check out.
		toaccounts.setTag(productGroup);
		toaccounts.setOnClickListener(new CheckoutClickListener(this));
		listView.addFooterView(footer);
		listView.setFooterDividersEnabled(false);
		return listView;
	}

	/* 加载数据 */
	private void addGroups(JSONObject groupJson) {
		// Header numbers follow the key iteration order of the returned object, starting at 1; a
		// JSONException on any group ends the loop, and groups added before it stay on screen.
		Iterator iterator = groupJson.keys();
		int i = 1;
		try {
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				JSONArray itemsArray = groupJson.getJSONArray(key);
				ArrayList products = cartManager.parseProducts(itemsArray);
				NoneScrollListView listView = createGroupView(i, new JSONObject()
						.put("code", key));
				listView.setAdapter(new StyledAdapterWrapper(this,
						new CartAdapter(this, products), new int[] { R.id.mallpic }));
				// The whole group layout is added, not the list view itself, which is why
				// removeGroup removes the list's parent.
				cartListLayout.addView(groupView);
				groupListViews.put(key, listView);
				i++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/* 同步商品数据 */
	private void loadGroupProducts(String cookieString) {
		JSONObject json = new JSONObject();
		try {
			json.put("cookieJsonString", cookieString);
			apiRequest.request("group-productsList", json, this, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/* 刷新购物车 */
	private void refreshCart() {
		// The same JSON is parsed here to count groups and is sent unchanged as cookieJsonString.
		cookieString = cartManager.toJson();
		JSONObject rootJson = AppUtil.parseJsonObject(cookieString);
		JSONObject lpJson = AppUtil.optJsonObject(rootJson, "LP");
		// Example: an "LP" object with keys A and B gives groupCount 2 and triggers a load; an
		// empty "LP" gives 0 and only the empty layout is shown.
		groupCount=lpJson.length();
		if (groupCount == 0) {
			emptyCartLayout.setVisibility(View.VISIBLE);
			cartListLayout.setVisibility(View.GONE);
		} else {
			emptyCartLayout.setVisibility(View.GONE);
			cartListLayout.setVisibility(View.VISIBLE);
			loadGroupProducts(cookieString);
		}
	}

	@Override
	protected void search() {
		super.search();
		JSONObject json = new JSONObject();
		// keyword is a field read again in onResult, which passes it to the product list and then
		// clears it.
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
		if (result != null) {
			boolean success = result.getCode() == 0 ? true : false;
			if ( requestName.equals("group-productsList")) {
				JSONObject dataJson=null;
				if (success) {
					// Views and both maps are cleared only on success, so a failed reload keeps
					// the previous groups on screen.
					cartListLayout.removeAllViews();
					groupListViews.clear();
					groupTitles.clear();
					dataJson = result.getData();
					addGroups(dataJson);
				}
			}else if (requestName.equals("get-commodities")) {
				try {
					openActivity("MallProductList", MallProductList.class, 
							result.getData()
							.put("isSearch", true)
							.put("keyword", keyword));
					keyword = "";
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	
	/* 设置组的adapter */
	public void setGroupAdapter(ArrayList products,String groupCode) {
		productAdapter = new CartAdapter(this, products);
		groupAdapter = new StyledAdapterWrapper(this, productAdapter, new int[]{R.id.mallpic});
		// The group code must be one that addGroups registered, since the list view is looked up
		// by it.
		ListView listView = (ListView) groupListViews.get(groupCode);
		listView.setAdapter(groupAdapter);
	}

	/* 删除某一组商品 */
	public void removeGroup(String code) {
		cartListLayout.removeView((View)((ListView)groupListViews.get(code)).getParent());
		groupListViews.remove(code);
		groupTitles.remove(code);
		//重新设置组标题
		if(groupTitles.size()>0){
			// groupTitles is a LinkedHashMap, so the remaining headers are renumbered in the order
			// the groups were added; for example, removing group 2 of 3 relabels the third one as
			// group 2.
			int index=1;
			for (Iterator iterator = groupTitles.keySet().iterator(); iterator
					.hasNext();) {
				String groupCode = (String) iterator.next();
				((TextView)groupTitles.get(groupCode)).setText("商品组"+index);
				index++;
			}
		}
		// groupCount started at the number of "LP" groups, so it reaches zero once every group has
		// been removed.
		groupCount--;
		if(groupCount<=0){
			emptyCartLayout.setVisibility(View.VISIBLE);
			cartListLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void restoreFocus() {
		super.restoreFocus();
		cartView.setFocusable(true);
		cartView.requestFocusFromTouch();
	}
}
