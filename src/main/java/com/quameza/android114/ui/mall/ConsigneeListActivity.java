/*
 * Lists the user's saved consignees and lets the user add, delete or pick one. Every resume
 * reloads the list with "get-consignee-list" for the current username, so returning from the edit
 * screen shows changes. The title-bar add button and the empty-list layout both open
 * ConsigneeEditActivity with status 1. The save button sends the checked consignee's id as
 * "update-time-consignee" and closes the screen on success. deleteConsignee is public so other
 * classes can call it, and a successful delete asks the adapter to drop its selected row.
 */
package com.quameza.android114.ui.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.common.adapter.ConsigneeAdapter;
import com.quameza.android114.common.customview.NoneScrollListView;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsigneeListActivity extends BaseActivity implements View.OnClickListener {

	private NoneScrollListView listView;
	private JSONArray consignees;
	private LinearLayout emptyLayout;
	private Button saveButton;
	private Button addButton;
	private ConsigneeAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.consigneelist);
		initTitle("选择收货人信息", false);		

		listView = (NoneScrollListView)findViewById(R.id.consigneelist);
		TextView footer = new TextView(this);
		listView.addFooterView(footer);
		addButton = (Button)findViewById(R.id.search);
		// The title bar's search button is reused as the add button, resized to 40 by 40 pixels
		// with a 10-pixel right margin and given the add icon.
		this.addButton.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addButton.getLayoutParams();
		params.height = 40;
		params.width = 40;
		params.rightMargin = 10;
		this.addButton.setLayoutParams(params);
		this.addButton.setBackgroundResource(R.drawable.add);
		this.addButton.setOnClickListener(this);
		listView.setHaveScrollbar(false);
		saveButton = (Button)findViewById(R.id.save);
		saveButton.setOnClickListener(this);
		emptyLayout = (LinearLayout)findViewById(R.id.none_cons);
		emptyLayout.setOnClickListener(this);
		
	}
	
	/* 发送请求 */
	private void sendRequest(String name, JSONObject json) {
		apiRequest.request(name, json, this, 1);
	}
	
	/* 删除地址 */
	public void deleteConsignee(Long id, Long version) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("version", version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendRequest("delete-consignee", json);
	}
	
	@Override
	public void onResult(String requestName, ServiceResult result) {
		boolean success = result.getCode() == 0? true: false;
		if (success){
			if (requestName.equals("get-consignee-list")) {
				consignees = AppUtil.optJsonArray(result.getData(), "consigneeInfo");
				adapter = new ConsigneeAdapter(this, consignees);
				listView.setAdapter(adapter);
				// The adapter is set even when the array is null or empty; only then does the
				// empty hint show.
				if(consignees != null && consignees.length() > 0) {
					emptyLayout.setVisibility(View.GONE);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else if(requestName.equals("delete-consignee")) {
				showToast("删除成功！", 500);
				// The adapter decides which row goes; the list is not reloaded from the server
				// after a delete.
				adapter.removeSelected();
				adapter.notifyDataSetChanged();
			}	else if(requestName.equals("update-time-consignee")) {
				showToast("保存成功", 500);
				finish();
			}
				
		}
	}
	
	public void setConsignees(JSONArray consignees) {
		this.consignees = consignees;
	}

	@Override
	protected void onResume() {
		super.onResume();
		JSONObject json = new JSONObject();
		try {
			json.put("username", getUsername());
			sendRequest("get-consignee-list", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Long consigneeId = null;
		switch (v.getId()) {
		case R.id.search:
			try {
				openActivity("MallConsigneeEditActivity", ConsigneeEditActivity.class, 
						new JSONObject().put("status", 1));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.none_cons:
			try {
				openActivity("MallConsigneeEditActivity", ConsigneeEditActivity.class, 
						new JSONObject().put("status", 1));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.save:
			// Save does nothing until the list has loaded.
			if (adapter == null) {
				break;
			}
			HashMap map = adapter.getCheckedMap();
			// With an empty checked map the screen closes without sending a request.
			if(map != null && map.size() == 0) {
				finish();
				break;
			}
			// The checked map is read by integer positions 0 to size-1, and the last position
			// whose value is true wins; for example, {0:false, 1:true} sends the id of row 1.
			for(int i = 0; i < map.size(); i++) {
				if((Boolean)map.get(i)) {
					consigneeId = adapter.getItemId(i);
				}
			}
			JSONObject json = new JSONObject();
			try {
				json.put("id", consigneeId);
				sendRequest("update-time-consignee", json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
