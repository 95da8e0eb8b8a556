/*
 * Shows one mall product. onCreate parses the intent's "data" JSON, binds views and requests
 * "get-commodity-info" with the product id and screen width. onResult stores the reply in
 * commodityInfo, builds option radio groups when "isGroup" is set, then showGallery fills the
 * image gallery and bindProduct fills the text fields and buttons. A "get-productByCode" reply
 * merges a chosen variant's fields into commodityInfo and redraws the gallery, and a
 * "get-commodities" reply from the search box opens MallProductList with the results. addToCart
 * writes commodityInfo to the cart database.
 */
package com.quameza.android114.ui.mall;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.commonsware.PointWidget;
import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.adapter2.GalleryAdapter;
import com.quameza.android114.common.database.CartDao;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallProductDetail extends BaseActivity implements
		ResultListener {
	@Override
	protected void onStart() {
		super.onStart();
		showSearchTitle("商品详情", false);
	}
	/**
	 * Root view inflated in onCreate; restoreFocus moves focus back to it.
	 */
	private View contentView;
	private Gallery gallery;
	private JSONObject imageJson, intentData;
	/**
	 * Product JSON from the last successful "get-commodity-info" reply, updated in place by
	 * "get-productByCode". The radio groups and addToCart read it, so it is null until the first
	 * reply.
	 */
	JSONObject commodityInfo;
	private TextView nameView, memberPriceView, marketPriceView, idView,
			exchangeView, exchangeView1, field3View;
	private Button addCartButton, phoneOrderButton;
	private LinearLayout infoLayout;
	private StyledAdapterWrapper galleryAdapter;
	private int screenWidth, screenHeight;
	private TextView specialDescView;
	private CartDao cartManager;
	/**
	 * Holds the option radio groups, one RadioGroup for each nonempty group array.
	 */
	LinearLayout groupLayout;

	/**
	 * Builds one RadioGroup for option group 1, 2 or 3, with one button per string in idArray. It
	 * checks the button whose text equals commodityInfo's "gp" plus groupNumber, e.g. "gp2" for
	 * group 2. A JSON or resource error is printed and the group is not added to the layout.
	 */
	private void buildGroupRadios(JSONArray idArray, int groupNumber) {
		RadioGroup radioGroup;

		try {
			radioGroup = new RadioGroup(this);
			radioGroup.setId(groupNumber);// 组ID以1,2,3表示

			for (int i = 0; i < idArray.length(); i++) {

				RadioButton radio = new RadioButton(this);// 动态生成一个按钮
				// Example: the third button of group 2 (i = 2) gets 2 * 100 + 2 = 202.
				radio.setId(groupNumber * 100 + i);// ids apart from the group ids 1 to 3
				radio.setButtonDrawable(R.drawable.radio_bg);
				radio.setText(idArray.getString(i));
				radio.setTextColor(this.getResources().getColor(R.color.black));
				radioGroup.addView(radio);

				// 设置默认选中
				if (idArray.getString(i).equals(
						commodityInfo.getString("gp" + groupNumber)))
					radio.setChecked(true);

			}

			// The listener is attached only after the default button is checked, so building the
			// group reports no selection to it.
			radioGroup.setOnCheckedChangeListener(new GroupCheckListener(this));
			groupLayout.addView(radioGroup);// 把RadioGroup加入到LinearLayout中
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Page indicator dots under the gallery; showGallery keeps their count equal to the gallery's
	 * item count.
	 */
	PointWidget pointWidget;

	private void bindProduct(JSONObject productInfo) {
		nameView.setText(AppUtil.optString(productInfo, "name"));
		memberPriceView.setText("会员价：￥"
				+ AppUtil.optDouble(productInfo, "memberPrice"));
		marketPriceView.setText("市场价：￥"
				+ AppUtil.optDouble(productInfo, "marketPrice"));
		idView.setText("ID：" + AppUtil.optString(productInfo, "code"));

		exchangeView.setText(AppUtil.optString(productInfo, "field1"));
		exchangeView1.setText(AppUtil.optString(productInfo, "field2"));
		field3View.setText(AppUtil.optString(productInfo, "field3"));
		// The info row is hidden when "description" is empty and shown otherwise.
		if (AppUtil.optString(productInfo, "description").equals(""))
			infoLayout.setVisibility(View.GONE);
		else
			infoLayout.setVisibility(View.VISIBLE);
		// 根据商品部署的平台样式区分底部两个按钮
		String platform = AppUtil.optString(productInfo, "platform");
		updatePlatformButtons(platform);

		// A stock of 0 or less only paints add-to-cart grey; its click listener stays attached.
		int stock = AppUtil.optInt(productInfo, "stock");
		if (stock > 0)
			addCartButton.setBackgroundResource(R.drawable.button_bg);
		else {
			addCartButton.setBackgroundColor(getResources().getColor(
					R.color.lineGray));
		}
		// Shown only when the key is present. When it is absent, the view keeps its previous
		// visibility and text.
		if (productInfo.has("speicalDesc")) {
			specialDescView.setVisibility(View.VISIBLE);
			specialDescView.setText(AppUtil.optString(productInfo,
					"speicalDesc"));
		}
	}

	/**
	 * The reply comes back to onResult under the same action name.
	 */
	private void requestCommodityInfo(JSONObject queryParams) {
		apiRequest.request("get-commodity-info", queryParams, this, 1);
	}

	/**
	 * Maps 1 to "group1" and 2 to "group2". Any other number falls through to "group3".
	 */
	private void showGroup(int groupNumber) {
		if (groupNumber == 1)
			buildGroupRadios(AppUtil.optJsonArray(commodityInfo, "group1"),
					groupNumber);
		else if (groupNumber == 2)
			buildGroupRadios(AppUtil.optJsonArray(commodityInfo, "group2"),
					groupNumber);
		else
			buildGroupRadios(AppUtil.optJsonArray(commodityInfo, "group3"),
					groupNumber);
	}

	/**
	 * "WEBSITE" hides phone order and "PHONENAVI" hides add-to-cart. Any other platform string
	 * leaves both buttons visible.
	 */
	private void updatePlatformButtons(String platform) {
		if (platform.equals("WEBSITE"))// 网上商城
			phoneOrderButton.setVisibility(View.GONE);
		else if (platform.equals("PHONENAVI"))// 电话自助
			addCartButton.setVisibility(View.GONE);
	}

	/**
	 * Radio groups are built only when "isGroup" is true, and only for those of group1 to group3
	 * that are nonempty arrays. The gallery and text fields are drawn in every case.
	 */
	private void renderProduct(JSONObject productInfo) {
		if (AppUtil.optBoolean(productInfo, "isGroup")) {
			if (AppUtil.optJsonArray(productInfo, "group1") != null
					&& AppUtil.optJsonArray(productInfo, "group1").length() > 0)
				showGroup(1);
			if (AppUtil.optJsonArray(productInfo, "group2") != null
					&& AppUtil.optJsonArray(productInfo, "group2").length() > 0)
				showGroup(2);
			if (AppUtil.optJsonArray(productInfo, "group3") != null
					&& AppUtil.optJsonArray(productInfo, "group3").length() > 0)
				showGroup(3);
		}

		showGallery(productInfo);
	}

	/**
	 * Takes the "imgs" object as the image map, builds the gallery adapter from it with the screen
	 * width, then binds the text fields.
	 */
	private void showGallery(JSONObject productInfo) {
		imageJson = AppUtil.optJsonObject(productInfo, "imgs");
		String productImg = AppUtil.optString(productInfo, "productImg"), productImg2 = AppUtil
				.optString(productInfo, "productImg2");
		try {
			// Adds the main image to the map, with "productImg2" as key and "productImg" as value.
			imageJson.put(productImg2, productImg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		galleryAdapter = new StyledAdapterWrapper(this, new GalleryAdapter(
				this, imageJson, screenWidth), new int[] {
				R.id.galleryitem_img1});
		gallery.setAdapter(galleryAdapter);
		// 如果轮播图片数大于2，设置初始选中图片为中间项
		int size = gallery.getAdapter().getCount();
		if (size > 2)
			gallery.setSelection(size / 2 - 1);

		// The point widget is looked up again and resized only when its dot count differs from the
		// image count, e.g. after a variant reply changes the map.
		if (pointWidget.points.size() != size) {
			pointWidget = (PointWidget) findViewById(R.id.pro_adv_ponit);
			pointWidget.setPointMargins(2, 0, 0, 0);
			pointWidget.setPointSize(10, 10);
			pointWidget.setPointCount(size);
		}
		// Binding text last means both the first load and a variant reload refresh the fields.
		bindProduct(productInfo);
	}

	/**
	 * Must run before requestCommodityInfo, because screenWidth is sent with that request and
	 * onResult uses these views.
	 */
	private void bindViews() {
		gallery = (Gallery) findViewById(R.id.gallery1);
		gallery.setOnItemSelectedListener(new GalleryItemSelectListener(this));
		nameView = (TextView) findViewById(R.id.name);
		memberPriceView = (TextView) findViewById(R.id.memberPrice);
		marketPriceView = (TextView) findViewById(R.id.marketPrice);
		idView = (TextView) findViewById(R.id.prodrictId);
		specialDescView = (TextView) findViewById(R.id.speicalDesc);
		exchangeView = (TextView) findViewById(R.id.fild1);
		exchangeView1 = (TextView) findViewById(R.id.fild2);
		field3View = (TextView) findViewById(R.id.fild3);
		addCartButton = (Button) findViewById(R.id.addcart);
		addCartButton.setOnClickListener(new ButtonClickListener(this));
		phoneOrderButton = (Button) findViewById(R.id.phoneorder);
		phoneOrderButton.setOnClickListener(new ButtonClickListener(this));
		infoLayout = (LinearLayout) findViewById(R.id.info_layout);
		infoLayout.setOnClickListener(new ButtonClickListener(this));
		groupLayout = (LinearLayout) findViewById(R.id.isgroup_layout);
		DisplayMetrics dm = UiUtil.getScreenMetrics(this);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		// Initial dot styling only; showGallery sets the dot count.
		pointWidget = (PointWidget) findViewById(R.id.pro_adv_ponit);
		pointWidget.setPointMargins(2, 0, 0, 0);
		pointWidget.setPointSize(10, 10);
	}

	/**
	 * CartDao is fetched once, with the parent activity, and reused. On success, a dialog offers
	 * the cart (CartDialogListener) or dismissal. On failure, a 500 toast is shown.
	 */
	final void addToCart() {
		if (cartManager == null)
			cartManager = CartDao.getInstance(getParent());
		if (cartManager.addProduct(commodityInfo))
			UiUtil.showTitledDialog(this, 0, "加入购物车成功！", "去购物车", "再逛逛",
					new CartDialogListener(this), UiUtil.createDismissListener());
		else
			showToast("加入购物车失败！", 500);
	}

	/**
	 * Only replies with code 0 are handled. Any other code, or any unlisted action, is dropped
	 * without feedback.
	 */
	@Override
	public void onResult(String action, ServiceResult res) {
		boolean success = res.getCode() == 0;
		if (success) {
			if (action.equals("get-commodity-info")) {
				commodityInfo = res.getData();
				renderProduct(commodityInfo);
			} else if (action.equals("get-productByCode")) {
				JSONObject result = res.getData();
				// A null or empty variant reply leaves commodityInfo and the screen unchanged.
				if (result != null && result.length() > 0) {
					try {
						// If a key is missing, the getter throws: fields written before it keep
						// their new values, later ones are skipped, and the gallery is still
						// redrawn.
						commodityInfo.put("id", result.getLong("id"));
						commodityInfo.put("code", result.getString("code"));
						commodityInfo.put("stock", result.getInt("stock"));
						commodityInfo.put("marketPrice",
								result.getDouble("marketPrice"));
						commodityInfo.put("memberPrice",
								result.getDouble("memberPrice"));
						commodityInfo.put("weight", result.getDouble("weight"));
						commodityInfo.put("gp1", result.getString("gp1"));
						commodityInfo.put("gp2", result.getString("gp2"));
						commodityInfo.put("gp3", result.getString("gp3"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					showGallery(commodityInfo);
				}
			} else if (action.equals("get-commodities")) {
				try {
					// Passes the search reply itself, marked with "isSearch" and the keyword, so
					// MallProductList shows these results without a new request.
					openActivity("MallProductList_Detail", MallProductList.class, res
							.getData().put("isSearch", true)
							.put("keyword", keyword));
					// Cleared only after the list opens; a failed put leaves the keyword set.
					keyword = "";
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void search() {
		super.search();
		JSONObject queryParams = new JSONObject();
		keyword = searchBox.getText().toString();
		try {
			queryParams.put("keyword", keyword);
			queryParams.put("pageSize", AppConfig.smallPageSize);
			queryParams.put("pageIndex", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		apiRequest.request("get-commodities", queryParams, this, 1);
	}

	@Override
	protected void restoreFocus() {
		super.restoreFocus();
		// The content root must be made focusable before it can take focus from touch.
		contentView.setFocusable(true);
		contentView.requestFocusFromTouch();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.initActivity(icicle, this);
		contentView = getLayoutInflater().inflate(R.layout.mallprodoutdetail, null);
		setContentView(contentView);

		// The intent must carry a "data" string, whose "id" selects the product.
		intentData = AppUtil.parseJsonObject(getIntent().getExtras().getString("data"));
		bindViews();
		try {
			requestCommodityInfo(new JSONObject()
					.put("id", AppUtil.optLong(intentData, "id"))
					.put("screen", screenWidth));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
