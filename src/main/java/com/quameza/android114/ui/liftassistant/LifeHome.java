/*
 * Shows the life-service home list. Each time the screen starts, onStart sets up the list view
 * with paging and refresh off and requests the project list. onResult then either binds the
 * reply's data through bindItems or shows the server's message, so the list is rebuilt on every
 * successful reply.
 */
package com.quameza.android114.ui.liftassistant;

import android.os.Bundle;
import android.view.animation.AnimationUtils;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.LifeHomeAdapter;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class LifeHome extends LiftAssistantBaseActivity implements ResultListener {

	XListView listView;

	/**
	 * Builds a new adapter on every call, so a repeated request after a restart replaces the list
	 * instead of adding to it. The wrapper is given the item picture view id.
	 */
	private void bindItems(JSONObject data) {
		listView.setAdapter(new StyledAdapterWrapper(this, new LifeHomeAdapter(this, data), new int[] { R.id.lifeitempic }));
		listView.setOnItemClickListener(new LifeHomeItemClickListener(this));
	}

	@Override
	public void onResult(String actionName, ServiceResult result) {
		// Here a code of 1 counts as success, while the other screens in this package test for 0.
		boolean success = 1 == result.getCode();
		if (actionName.endsWith(ServiceUrls.servicesProjectNewListUrl)) {
			if (success) {
				bindItems(result.getData());
			} else if (!StringUtils.isEmpty(result.getMessage())) {
				showToast(result.getMessage());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.life_home);
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitle("生活服务", false);
		listView = (XListView) findViewById(R.id.life_home_view);
		listView.setHaveScrollbar(false);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setLayoutAnimation(AnimationUtil.createLayoutAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade)));

		// load data
		httpRequest.request(ServiceUrls.servicesProjectNewListUrl, new JSONObject(), this, 1, true);
	}

}
