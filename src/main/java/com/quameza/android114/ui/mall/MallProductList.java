/*
 * Lists mall products, either from a class code or from a search, as a list or a grid inside one
 * container. Requests go through apiRequest and return to onResult, which hands the data to
 * onProductsLoaded. That method either replaces the products array and builds a new adapter or,
 * when products already holds items, appends the new page to it. The flags sorting, loadByClass
 * and listMode and the shared queryParams carry state between clicks, requests and replies. A sort
 * or search sets products to null, so the next reply replaces rather than appends.
 */
package com.quameza.android114.ui.mall;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.adapter2.ProductAdapter;
import com.quameza.android114.common.adapter2.ProductDetailAdapter;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.FlipAnimation;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallProductList extends BaseActivity {
	/**
	 * List and grid toggle buttons, recolored by MallProductListClickListener.
	 */
	ImageView listButton, gridButton;

	/**
	 * priceDesc and saleDesc hold the direction of the next price or sales sort. sorting marks a
	 * sort or recommend request in flight, listMode picks list or grid for new adapters, and
	 * loadByClass records whether the last request was by class code.
	 */
	boolean priceDesc = false, saleDesc = false, listMode = true, sorting = false,
			loadByClass = true;
	/**
	 * classInfo is the intent JSON: class data, or a whole search reply. queryParams keeps
	 * keyword, class and order fields across sorts and searches.
	 */
	JSONObject classInfo, queryParams = new JSONObject();
	/**
	 * Items shown by the current adapter; later pages are appended to this same array.
	 */
	private JSONArray products;

	ListView listView;
	private GridView gridView;
	private ProductDetailAdapter listAdapter;
	private ProductAdapter gridAdapter;
	private StyledAdapterWrapper productAdapter;

	int pageCount = 1, pageIndex = 1;

	private LinearLayout emptyView;

	FrameLayout listContainer;
	boolean listShown = false;

	int firstVisible = 0, visibleCount = 0;
	/**
	 * Cleared in onProductsLoaded when a page arrives.
	 */
	boolean loadingMore = false;

	private View[] sortTabs, sortArrows, sortTexts;

	/**
	 * Binds the sort tabs with their arrows and labels (the same order in all three) to the
	 * tabs' click listener.
	 */
	void initSortTabs(int[] tabs, int[] arrows, int[] texts, View.OnClickListener listener) {
		sortTabs = findViews(tabs);
		sortArrows = findViews(arrows);
		sortTexts = findViews(texts);
		for (View tab : sortTabs)
			tab.setOnClickListener(listener);
	}

	/**
	 * Shows the tab with this id as selected (orange arrow and label), the others grey; -1 selects
	 * none.
	 */
	void selectSortTab(int id) {
		for (int i = 0; i < sortTabs.length; i++) {
			// With -1, which none of the tabs' resource ids equals, every tab is drawn grey.
			boolean selected = sortTabs[i].getId() == id;
			sortArrows[i].setBackgroundResource(selected ? R.drawable.arrow_orange : R.drawable.arrow_gray);
			((TextView) sortTexts[i]).setTextColor(getResources().getColor(
					selected ? R.color.reg_orange : R.color.black));
		}
	}

	/**
	 * Rotates the target about its centre from `from` to `to` degrees, with the given depth, over
	 * duration ms. A FlipAnimationListener bound to the target receives the animation's events.
	 */
	private void flipAnimate(View target, float from, float to, float depth,
			int duration) {
		float centerX = target.getWidth() / 2.0f;
		float centerY = target.getHeight() / 2.0f;
		FlipAnimation rotation = new FlipAnimation(from, to, centerX, centerY,
				depth, true);
		rotation.setDuration(duration);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipAnimationListener(this, target));
		target.startAnimation(rotation);
	}

	/**
	 * listMode 1 puts the wrapped adapter on the list view, and any other value on the grid. The
	 * wrapper styles R.id.productImg.
	 */
	private void showAdapter(ListAdapter adapter, int listMode) {
		productAdapter = new StyledAdapterWrapper(
				this, adapter, new int[] { R.id.productImg });
		if (listMode == 1)
			listView.setAdapter(productAdapter);
		else
			gridView.setAdapter(productAdapter);
	}

	/**
	 * Builds a fresh local queryParams, so the keyword and order fields in the field of the same
	 * name are not sent. The reply arrives as "list-newRecommend-Pro".
	 */
	void requestByClass(String classCode, int page, int startController) {
		loadByClass = true;
		JSONObject queryParams = new JSONObject();
		try {
			queryParams.put("classCode", classCode)
					.put("pageSize", AppConfig.smallPageSize)
					.put("pageIndex", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		apiRequest.request("list-newRecommend-Pro", queryParams, this, startController);
	}

	/**
	 * Example: a first reply with 20 products becomes the array and a new adapter. The next page's
	 * 20 are appended, giving 40, and the wrapper is notified.
	 */
	private void onProductsLoaded(JSONObject requestResult) {
		loadingMore = false;
		pageCount = AppUtil.optInt(requestResult, "pageCount");
		if (products == null || products.length() == 0) {
			products = AppUtil.optJsonArray(requestResult, "products");
			// A "pageCount" of 0 shows the empty view; this is checked only when the list is
			// replaced.
			if (pageCount == 0)
				emptyView.setVisibility(View.VISIBLE);
			else
				emptyView.setVisibility(View.GONE);
			if (listMode) {
				listAdapter = new ProductDetailAdapter(this, products);
				showAdapter(listAdapter, 1);
			} else {
				gridAdapter = new ProductAdapter(this, products);
				showAdapter(gridAdapter, 0);
			}
		} else {
			try {
				JSONArray temp = AppUtil.optJsonArray(requestResult, "products");
				for (int i = 0; i < temp.length(); i++)
					products.put(temp.getJSONObject(i));
				// The current wrapper holds an adapter built on this same products array, so
				// notifying it shows the appended items.
				productAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Set on the list view after every load; the grid's listener is set once in bindViews.
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}

	/**
	 * Writes classId from classInfo, the page size and the page into the passed object and sends
	 * "get-commodities". When given the field queryParams, these values stay in it for later
	 * requests.
	 */
	void requestCommodities(JSONObject queryParams, int page,
			int startController) {
		loadByClass = false;
		try {
			queryParams.put("classId", AppUtil.optLong(classInfo, "id"))
					.put("pageSize", AppConfig.smallPageSize)
					.put("pageIndex", page);
			apiRequest.request("get-commodities", queryParams, this, startController);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the opposite of desc for the caller to store. Example: with priceDesc false, "asc"
	 * is sent and true is returned, so the next click sends "desc" and returns false.
	 */
	boolean sortBy(boolean desc, String field) {
		sorting = true;
		try {
			queryParams.put("orderField", field);
			if (desc) {
				queryParams.put("orderRule", "desc");
				desc = false;
			} else {
				queryParams.put("orderRule", "asc");
				desc = true;
			}
			requestCommodities(queryParams, 1, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return desc;
	}

	/**
	 * Rebuilds the adapter for the chosen view from the current products array. It first creates
	 * an empty array if there is none, so the adapters never get null. Both branches run the same
	 * 0 to 90 degree flip on listContainer.
	 */
	final void switchView(int id) {
		if (products == null)
			products = new JSONArray();
		if (id == R.id.mall_list_img) {
			flipAnimate(listContainer, 0.0f, 90.0f, 145, 500);
			listShown = true;
			listAdapter = new ProductDetailAdapter(this, products);
			showAdapter(listAdapter, 1);
		} else {
			flipAnimate(listContainer, 0.0f, 90.0f, 145, 500);
			listShown = false;
			gridAdapter = new ProductAdapter(this, products);
			showAdapter(gridAdapter, 0);
		}
	}
	
	private void bindViews() {
		showSearchTitle("商品列表", false);
		// When "isSearch" is set, this is the search reply passed by MallProductDetail, carrying
		// "products", "pageCount" and "keyword".
		classInfo = AppUtil.parseJsonObject(getIntent()
				.getExtras().getString("data"));
		emptyView = (LinearLayout) findViewById(R.id.noneProduct);
		listView = (ListView) findViewById(R.id.malllistv);
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setLayoutAnimation(AnimationUtil.createLayoutAnimation(
				AnimationUtils.loadAnimation(activity, R.anim.fade)));
		listContainer = (FrameLayout) findViewById(R.id.mall_list_layout);
		gridView = (GridView) findViewById(R.id.mallgridview);
		gridView.setLayoutAnimation(AnimationUtil.createLayoutAnimation(
				AnimationUtils.loadAnimation(activity, R.anim.fade)));
		gridView.setOnItemClickListener(new ListItemClickListener(this));
		gridView.setOnScrollListener(new ListScrollListener(this));
		listButton = (ImageView) findViewById(R.id.mall_list_img);
		listButton.setOnClickListener(new MallProductListClickListener(this));
		gridButton = (ImageView) findViewById(R.id.mall_grid_img);
		gridButton.setOnClickListener(new MallProductListClickListener(this));

		initSortTabs(new int[] { R.id.mall_rcmd, R.id.mall_price,
				R.id.mall_sale }, new int[] {
				R.id.mall_rcmd_img, R.id.mall_price_img,
				R.id.mall_sale_img },
				new int[] { R.id.mall_rcmd_txt, R.id.mall_price_txt,
						R.id.mall_sale_txt }, new MallProductListClickListener(this));
		if (AppUtil.optBoolean(classInfo, "isSearch")) {
			// Search results come with the intent, so they are shown with no request. The keyword
			// is copied into queryParams so later sorts keep the search.
			onProductsLoaded(classInfo);
			loadByClass = false;
			try {
				queryParams.put("keyword", classInfo.getString("keyword"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			selectSortTab(-1);
		} else {
			// Otherwise page pageIndex (1) of the class is requested by its "code", and the
			// recommend tab is highlighted.
			requestByClass(AppUtil.optString(classInfo, "code"), pageIndex, 1);
			selectSortTab(R.id.mall_rcmd);
		}
	}

	@Override
	protected void search() {
		super.search();
		sorting = false;
		loadByClass = false;
		try {
			queryParams.put("keyword", searchBox.getText().toString());
			queryParams.put("pageSize", AppConfig.smallPageSize);
			queryParams.put("pageIndex", 1);
			// In org.json, putting null removes the key, so the search is not limited to the
			// class; classInfo is marked as a search with id -1.
			queryParams.put("classId", null);
			classInfo.put("id", -1);
			classInfo.put("isSearch", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pageIndex = 1;
		// Null products makes the reply replace the list instead of appending to it.
		products = null;
		selectSortTab(-1);
		apiRequest.request("get-commodities", queryParams, this, 1);
	}

	@Override
	public void onResult(String action, ServiceResult requestResult) {
		boolean success = requestResult.getCode() == 0;
		if (success) {
			// A sort or recommend reply resets paging and products, so onProductsLoaded starts
			// afresh.
			if (sorting) {
				products = null;
				pageIndex = 1;
				sorting = false;
				String field = AppUtil.optString(queryParams,
						"orderField");
				if (action.equals("get-commodities")) {
					// The caller flips priceDesc before the reply arrives, so true here means
					// "asc" was sent, and the up arrow is shown.
					if (field.equals("memberPrice")) {
						if (priceDesc)
							findViewById(R.id.mall_price_img)
									.setBackgroundResource(
											R.drawable.arrow_orange_up);
						else
							findViewById(R.id.mall_price_img)
									.setBackgroundResource(
											R.drawable.arrow_orange);
					} else if (field.equals("saledCount")) {
						if (saleDesc)
							findViewById(R.id.mall_sale_img)
									.setBackgroundResource(
											R.drawable.arrow_orange_up);
						else
							findViewById(R.id.mall_sale_img)
									.setBackgroundResource(R.drawable.arrow_orange);
					}
				}
			}
			onProductsLoaded(requestResult.getData());
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.initActivity(icicle, this);
		// The layout must be set before bindViews looks up its views.
		setContentView(R.layout.mallprodouctlist);
		bindViews();
	}
	@Override
	protected void onStart() {
		super.onStart();

	}
}
