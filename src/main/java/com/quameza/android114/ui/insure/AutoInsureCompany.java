/*
 * Lets the user enter a plate number and look up insurance companies. A search click with
 * non-empty text fetches the company list. onResult stores that list in companyList and attaches a
 * CompanyAdapter, which reads the field back. Tapping a row goes to CompanyItemListener, which
 * reads searchText and addrView from this activity, so those package-visible fields are part of
 * its contract with that listener.
 */
package com.quameza.android114.ui.insure;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoInsureCompany extends BaseTitleActivity implements View.OnClickListener, ResultListener {
	
	ListView listView;
	TextView addrView;
	private LinearLayout addrLayout;
	EditText searchText;
	/**
	 * The adapter is attached only after this is assigned, and it reads the field live on each
	 * call, so a later reply changes what the list draws.
	 */
	JSONArray companyList;

	@Override
	public void onResult(String url, ServiceResult result) {
		int code = result.getCode();
		if (code == 1) {
			JSONObject obj = result.getData();
			companyList = AppUtil.optJsonArray(obj, "companyList");
			listView.setAdapter(new CompanyAdapter(this));
		} 
	}

	@Override
	public void onClick(View v) {
		String url = "";
		switch (v.getId()) {
		case R.id.addr_layout:
			this.showToast("选择地址");
			break;
		case R.id.search_bt:
			String text = searchText.getText().toString();
			// Empty input stops here with a toast. The request body sent below is an empty object,
			// so the typed text only gates the search; CompanyItemListener reads it again later as
			// the plate number.
			if (StringUtils.isEmpty(text)) {
				this.showToast("请输入车牌号！");
			} else {
				JSONObject obj = new JSONObject();

				boolean cache = true;
				url = ServiceUrls.insureSearchCompanyUrl;
				httpRequest.request(url, obj, this, 1, cache);
			}
			break;
		}
	}
	
	private Button searchButton3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);

		setContentView(R.layout.auto_insure_company);
		initTitle("选择保险", false);
		
		listView = (ListView) this.findViewById(R.id.list_view);
		addrView = (TextView) this.findViewById(R.id.addr);
		addrView.setOnClickListener(this);
		addrLayout = (LinearLayout) this.findViewById(R.id.addr_layout);
		addrLayout.setOnClickListener(this);
		searchText = (EditText) this.findViewById(R.id.search_text);
		searchButton3 = (Button) this.findViewById(R.id.search_bt);
		searchButton3.setOnClickListener(this);
		
		listView.setOnItemClickListener(new CompanyItemListener(this));
	}
	
	@Override
	protected void onResume() {
		listView.setFocusable(true);
		listView.requestFocusFromTouch();
		super.onResume();
	}
}
