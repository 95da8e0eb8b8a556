/*
 * Entry screen for business halls with three ways into BusinessHallList: keyword search, a
 * district tapped in the grid (through DistrictClickListener), or the nearby layout. Each path
 * goes through openList, which wraps one key/value pair as the list's params. The nearby entry
 * passes null params, and the list screen runs its location search when its intent has no extras.
 */
package com.quameza.android114.ui.businesshall;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.common.adapter.DistrictGridAdapter;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessHallHome extends BaseTitleActivity implements View.OnClickListener {
	private GridView				gridView;
	private ImageButton				searchButton2;
	private AutoCompleteTextView	searchInput;
	private LinearLayout			aroundLayout;

	/**
	 * key is the filter name the list reads ("key" or "district"). When val is null, no params
	 * object is built and key is ignored.
	 */
	void openList(String key, String val) {
		try {
			JSONObject params = null;
			if (val != null) {
				params = new JSONObject();
				params.put(key, val);
			}
			openActivity("BusinessHallList", BusinessHallList.class, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton2) {
			String key = searchInput.getText().toString();
			// An empty keyword gets a toast and opens nothing.
			if (StringUtils.isEmpty(key)) {
				showToast("请输入关键字");
				return;
			}
			// The list screen reads "key" first and sends it as a "name" filter.
			openList("key", key);
		}
		if (v == aroundLayout) {
			// Null key and value give no params, which selects the list's location-based mode.
			openList(null, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.business_hall_main);
		initTitleWithButtons("营业厅", false, "营业厅", "SERVICE");
		((TextView) findViewById(R.id.text)).setText(Html.fromHtml("我们在北京超过<font color='#ee0909'>200</font>家自建营业厅"));
		((TextView) findViewById(R.id.text1)).setText(Html.fromHtml("授权合作营业厅超过<font color='#ee0909'>1000</font>家"));
		aroundLayout = (LinearLayout) findViewById(R.id.around_layout);
		searchInput = (AutoCompleteTextView) findViewById(R.id.searchVal);
		searchButton2 = (ImageButton) findViewById(R.id.searchBt);
		searchButton2.setOnClickListener(this);
		aroundLayout.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.grid_view);

		// Grid cells animate in with the zoom_fade animation, applied through a layout animation
		// controller.
		LayoutAnimationController animationController = AnimationUtil.createLayoutAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_fade));
		gridView.setLayoutAnimation(animationController);

		gridView.setAdapter(new DistrictGridAdapter(activity));
		gridView.setOnItemClickListener(new DistrictClickListener(BusinessHallHome.this));
	}

	@Override
	protected void onResume() {
		// Each resume takes focus from touch onto the grid, so it moves away from the search
		// input.
		gridView.setFocusable(true);
		gridView.setFocusableInTouchMode(true);
		gridView.requestFocusFromTouch();
		super.onResume();
	}
}
