/*
 * Detail page of one company in the phone directory. onCreate draws the company passed in the
 * "data" extra at once, then asks companyDetailUrl for the full record by its id. onResult redraws
 * the page with the "mcCompany" object of a successful reply. The company last drawn is kept for
 * the map button, which opens MapMark with its address, and the path text closes the page. The
 * label 维修 or 号码查询 depends on the extra's "repair" flag and goes to both the title and the phone
 * list adapter.
 */
package com.quameza.android114.ui.query;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.PhoneListAdapter;
import com.quameza.android114.common.customview.NoneScrollListView;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

/**
 * 单位号码详情：单位的电话（逐个拨打）、地址和地图。"data" is the company picked in QueryList, or
 * in RepairQueryList with "repair": true.
 */
public class QueryDetail extends BaseTitleActivity implements View.OnClickListener {
	/**
	 * Holds the company last drawn, first the passed extra and then the server's record; the map
	 * button reads its address.
	 */
	private JSONObject company;
	/** The calling module for the call records: repair or the phone query. */
	private String source;

	private void showCompany(JSONObject detail) {
		company = detail;
		// A company without "name" falls back to "cname" for the heading.
		String name = AppUtil.optString(detail, "name");
		((TextView) findViewById(R.id.name)).setText(StringUtils.isEmpty(name) ? AppUtil.optString(detail, "cname") : name);
		((TextView) findViewById(R.id.addr)).setText("地址：" + AppUtil.optString(detail, "address"));
		TextView typeView = (TextView) findViewById(R.id.subtitle);
		typeView.setText("类型：" + AppUtil.optString(detail, "category"));
		// Full-width commas become ASCII ones, so "123，456" splits into two numbers.
		String phones = AppUtil.optString(detail, "phone").replaceAll("，", ",");
		// With no phone text the list keeps its current adapter, so numbers from the first draw
		// stay if the server record has none.
		if (!StringUtils.isEmpty(phones)) {
			NoneScrollListView phoneList = (NoneScrollListView) findViewById(R.id.list_view);
			phoneList.setAdapter(new PhoneListAdapter(activity, phones.split(","), source));
		}
	}

	@Override
	public void onResult(String url, ServiceResult result) {
		// Only code 1 counts as success; any other reply leaves the passed-in data on screen.
		if (result.getCode() == 1) {
			showCompany(AppUtil.optJsonObject(result.getData(), "mcCompany"));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.map) {
			String addr = AppUtil.optString(company, "address");
			if (StringUtils.isEmpty(addr)) {
				showToast("暂无地址");
			} else {
				Intent intent = new Intent(this, MapMark.class);
				intent.putExtra("addr", addr);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.path) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.number_detail);
		JSONObject data = AppUtil.parseJsonObjectOrEmpty(getIntent().getExtras().getString("data"));
		boolean repair = data.optBoolean("repair");
		source = repair ? "维修" : "号码查询";
		initTitleWithButtons("号码详情", false, source, "SERVICE");
		TextView pathView = (TextView) findViewById(R.id.path);
		// A repair company shows its category in the path, as "维修>" followed by the category.
		pathView.setText(repair ? "维修>" + AppUtil.optString(data, "category") : "号码查询");
		pathView.setOnClickListener(this);
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		((NoneScrollListView) findViewById(R.id.list_view)).setHaveScrollbar(false);
		// Each number of the list has its own call button.
		findViewById(R.id.call).setVisibility(View.GONE);
		findViewById(R.id.map).setOnClickListener(this);
		((ImageView) findViewById(R.id.detail_img)).setImageResource(repair ? R.drawable.maintain_img : R.drawable.query_114);
		// Drawing the passed data first fills the page before the detail request returns.
		showCompany(data);
		// The extra's id fetches the full record, and the last argument turns off caching of the
		// result.
		httpRequest.request(ServiceUrls.companyDetailUrl,
				AppUtil.singleKeyJson("id", AppUtil.optString(data, "id")), this, 1, false);
	}
}
