/*
 * Lists Yuesao entries filtered by two spinners and paged by pull-to-load. initViews runs on the
 * first start only; it fills the spinners and sets up the list but sends nothing. The first
 * request comes from the spinners' own selection callbacks, and each new filter resets the items
 * and page before requesting page 1. onLoadMore requests the next page with loadingMore set, and
 * onResult appends each page to items and advances pageIndex.
 */
package com.quameza.android114.ui.liftassistant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.quameza.android114.common.adapter.StringArrayAdapter;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.adapter.YuesaoAdapter;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuesaoHomeActivity extends LiftAssistantBaseActivity implements AdapterView.OnItemSelectedListener, XListViewListener, ResultListener {

	private final String TAG = "YuesaoHomeActivity";

	private JSONObject requestParams;
	XListView listView;
	private StyledAdapterWrapper adapter;
	private YuesaoAdapter serviceAdapter;
	private JSONArray items = new JSONArray();

	private Spinner levelSpinner;
	private Spinner priceSpinner;

	/**
	 * Matches the yuesao_level string array index by index: each text is paired with the value at
	 * the same position, and the first text pairs with an empty value.
	 */
	private String[] levelNames = new String[] { "", "PRIMARY", "INTERMEDIATE", "ADVANCED", "SUPER", "SENIOR", "GOLDMEDAL" };
	/**
	 * Price ranges as low,high strings. The last range has no upper bound, and the empty first
	 * entry pairs with the first text of yuesao_price.
	 */
	private String[] priceRanges = new String[] { "", "0,6800", "6800,8800", "8800,10800", "10800," };

	private int pageIndex = 1;
	private int maxPageIndex = 1;
	private boolean loadingMore = false;

	private void initViews() {
		levelSpinner = (Spinner) findViewById(R.id.yuesao_level);
		String[] levelTexts = getResources().getStringArray(R.array.yuesao_level);
		StringArrayAdapter levelAdapter = new StringArrayAdapter(activity, levelTexts, levelNames);
		levelSpinner.setAdapter(levelAdapter);
		levelSpinner.setOnItemSelectedListener(this);

		priceSpinner = (Spinner) findViewById(R.id.yuesao_price);
		String[] priceTexts = getResources().getStringArray(R.array.yuesao_price);
		StringArrayAdapter priceAdapter = new StringArrayAdapter(activity, priceTexts, priceRanges);
		priceSpinner.setAdapter(priceAdapter);
		priceSpinner.setOnItemSelectedListener(this);

		listView = (XListView) findViewById(R.id.yuesao_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setLayoutAnimation(AnimationUtil.createLayoutAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade)));

	}

	/**
	 * build request params
	 */
	private void buildRequestParams() {
		requestParams = new JSONObject();
		try {
			requestParams.put("lifeItemId", "1");
			// Sends whatever item each spinner adapter reports as selected; onItemSelected
			// compares against these same values to spot an unchanged filter.
			requestParams.put("level", levelSpinner.getSelectedItem());
			requestParams.put("strPrice", priceSpinner.getSelectedItem());
			requestParams.put("pageIndex", pageIndex);
		} catch (Exception e) {
			AppUtil.logError(TAG + e.toString());
		}
	}

	@Override
	public void onLoadMore() {
		loadingMore = true;
		buildRequestParams();
		apiRequest.request("get-yuesao-list", requestParams, this);
	}

	@Override
	public void onResult(String actionName, ServiceResult result) {
		boolean success = 0 == result.getCode();
		if (success) {
			if (actionName.equals("get-yuesao-list")) {
				JSONArray yuesaoList = AppUtil.optJsonArray(result.getData(), "servicesList");
				maxPageIndex = AppUtil.optInt(result.getData(), "maxPageIndex");
				// A reply with maxPageIndex 3 for page 3 turns pull-to-load off. A zero or
				// negative value leaves it on.
				if (maxPageIndex > 0 && pageIndex >= maxPageIndex) {
					listView.setPullLoadEnable(false);
				}
				if (yuesaoList != null) {
					for (int i = 0; i < yuesaoList.length(); i++) {
						try {
							items.put(yuesaoList.getJSONObject(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// A new filter replaced items with a fresh array, so the adapter is rebuilt to
					// hold that array. During load-more the existing adapter already wraps the
					// same array and only needs a refresh.
					if (!loadingMore || serviceAdapter == null) {
						serviceAdapter = new YuesaoAdapter(activity, items);
						adapter = new StyledAdapterWrapper(getParent(), serviceAdapter, new int[] { R.id.yuesao_img });
						listView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					listView.setOnItemClickListener(new YuesaoHomeItemClickListener(this));
					// Advanced only when the reply contained a list, so after a reply without one
					// the next pull asks for the same page again.
					pageIndex += 1;
				}
				loadingMore = false;
			}
		} else if (!StringUtils.isEmpty(result.getMessage())) {
			showToast(result.getMessage());
		}
		// Runs for every reply, success or not, so the footer always leaves its loading state.
		listView.stopLoadMore();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(LayoutInflater.from(getParent()).inflate(R.layout.yuesao_main, null));
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Both spinners report a selection when they are laid out; one that leaves the filter as
		// last requested sends no second request (its reply would be added to the list again).
		if (requestParams != null && levelSpinner.getSelectedItem().equals(requestParams.opt("level"))
				&& priceSpinner.getSelectedItem().equals(requestParams.opt("strPrice"))) {
			return;
		}
		items = new JSONArray();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageIndex = 1;
		loadingMore = false;
		listView.setPullLoadEnable(true);
		buildRequestParams();
		apiRequest.request("get-yuesao-list", requestParams, this, 1);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitle("月嫂服务", false);
		// The spinner is null only before the first setup, so returning to the screen keeps the
		// filter, the list and the page as they were.
		if (levelSpinner == null) {
			initViews();
		}
	}

}
