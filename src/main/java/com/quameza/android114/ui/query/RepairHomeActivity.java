/*
 * Shows the top-level repair categories in a grid and opens a company list for the tapped one.
 * onCreate requests level-1 categories and then sets up the grid. onResult takes the
 * "listCategory" array from a reply with code 1. showCategories then either creates the adapters
 * or appends the items to the existing data.
 */
package com.quameza.android114.ui.query;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.BusinessRecAdapter;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairHomeActivity extends BaseTitleActivity implements ResultListener{
	private GridView gridView;
	private JSONArray categories;
	private StyledAdapterWrapper imageAdapter;
	private BusinessRecAdapter categoryAdapter;

	private void initView() {
		gridView = (GridView) findViewById(R.id.repair_rec_listView);
		// A transparent selector hides the grid's default press highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setLayoutAnimation(AnimationUtil
				.createLayoutAnimation(AnimationUtils.loadAnimation(activity,R.anim.zoom_fade)));
		gridView.setOnItemClickListener(new RepairHomeItemClickListener(this));
	}

	/**
	 * Requests page 1 with up to 30 level-1 categories. tag and asyn are passed to httpRequest
	 * unchanged, and the reply comes back through onResult.
	 */
	private void loadCategories(int tag, Boolean asyn) {
		JSONObject par = new JSONObject();
		try {
			par.put("level", 1);
			par.put("pageIndex", 1);
			par.put("pageSize", 30);
			httpRequest.request(ServiceUrls.companySearchCategoryUrl, par,
					this, tag, asyn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showCategories(JSONArray array) throws JSONException {
		// Later replies are appended into categories, which is the same array the adapter was
		// built with, so notifying the adapter shows the new cells.
		if (categoryAdapter != null) {
			for (int i = 0; i < array.length(); i++) {
				categories.put(array.getJSONObject(i));
			}
			categoryAdapter.notifyDataSetChanged();
		} else {
			categoryAdapter = new BusinessRecAdapter(this,array);
			// The grid is given the wrapper around categoryAdapter together with the repair_img
			// view id, not the inner adapter itself.
			imageAdapter = new StyledAdapterWrapper(this, categoryAdapter,new int[] { R.id.repair_img });
			gridView.setAdapter(imageAdapter);
			categories = array;
		}
		
	}

	
	
	@Override
	public void onResult(String url, ServiceResult result) {
		int code = result.getCode();
		// Replies with any other code are ignored, and the grid keeps what it already shows.
		if (code == 1) {
				try{
					System.out.println("------------"+result.getData().getJSONArray( "listCategory"));
					showCategories(result.getData().getJSONArray("listCategory"));
				}catch (JSONException e) {
					e.printStackTrace();
				}

			
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.repair_home);
		initTitleWithButtons("维修",false,"维修", "SERVICE");
		loadCategories(1, true);
		initView();
	}
}
