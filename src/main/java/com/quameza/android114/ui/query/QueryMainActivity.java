package com.quameza.android114.ui.query;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.StyledAdapterWrapper;
import com.quameza.android114.common.adapter2.NumberListAdapter;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.ParsedUrl;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 号码查询首页：按关键字查询单位电话（输入时提示关键字），下方列出号码百事通的分类入口。
 */
public class QueryMainActivity extends BaseTitleActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/** Off after a search has been started, until the box is cleared (see QueryMainTextWatcher). */
	boolean searchEnabled = true;
	/** The keyword whose suggestions are shown. */
	String lastKeyword = "";
	JSONObject searchParams;

	private AutoCompleteTextView searchView;
	private ListView entranceList;

	/**
	 * Puts the value under the key with the first page of pageIndex/pageSize.
	 */
	static JSONObject buildParams(QueryMainActivity activity, JSONObject params, String key,
			String value, int pageIndex) {
		params = AppUtil.putSafely(params, key, value);
		params = AppUtil.putSafely(params, "pageIndex", pageIndex);
		return AppUtil.putSafely(params, "pageSize", AppConfig.mediumPageSize);
	}

	static void requestData(QueryMainActivity activity, String url, JSONObject params,
			int loadType, boolean cacheResult) {
		activity.httpRequest.request(url, params, activity, loadType, cacheResult);
	}

	/**
	 * Opens an entry of the directory: a page key such as "REPAIR" or "MCPHONE?categoryId=1", or
	 * an http address for the browser. The visit is recorded under the entry's name.
	 */
	static void openEntrance(QueryMainActivity activity, String entranceAdd, String name) {
		if (StringUtils.isEmpty(entranceAdd)) {
			return;
		}
		UiUtil.saveVisit(activity, name, "PHONE");
		if (UiUtil.isHttpUrl(entranceAdd)) {
			UiUtil.openUrl(entranceAdd, activity, false);
			return;
		}
		ParsedUrl parsed = AppUtil.parseUrl(entranceAdd);
		Class page = AppUtil.resolveActivityClass(parsed == null ? entranceAdd : parsed.getUrl());
		if (page == null) {
			return;
		}
		if (parsed == null) {
			activity.openActivity(entranceAdd, page);
		} else {
			activity.openActivity(entranceAdd, page, parsed.getParams());
		}
	}

	/** Opens the result list of a keyword. */
	private void search(String keyword) {
		if (StringUtils.isBlank(keyword)) {
			showToast("请输入查询关键字");
			return;
		}
		searchEnabled = false;
		searchView.dismissDropDown();
		hideKeyboard(searchView);
		openActivity("QueryList", QueryList.class, AppUtil.singleKeyJson("keyword", keyword.trim()));
	}

	@Override
	public void onClick(View v) {
		search(searchView.getText().toString());
	}

	/** A picked suggestion is searched at once. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		search((String) parent.getItemAtPosition(position));
	}

	@Override
	public void onResult(String url, ServiceResult result) {
		if (result.getCode() != 1) {
			return;
		}
		if (ServiceUrls.companyRecUrl.equals(url)) {
			JSONArray entries = AppUtil.optJsonArray(result.getData(), "listRec");
			entranceList.setAdapter(new StyledAdapterWrapper(this, new NumberListAdapter(this, entries),
					new int[] { R.id.itemimg }));
		} else if (ServiceUrls.companySearchKeywordUrl.equals(url)) {
			JSONArray words = AppUtil.optJsonArray(result.getData(), "listKeyword");
			lastKeyword = AppUtil.optString(searchParams, "keyword");
			String[] items = new String[words.length()];
			for (int i = 0; i < items.length; i++) {
				items[i] = words.optString(i);
			}
			searchView.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, items));
			// A reply that comes after a search was started, or for text no longer in the box,
			// shows nothing.
			if (searchEnabled && items.length > 0
					&& lastKeyword.equals(searchView.getText().toString())) {
				searchView.showDropDown();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.query_main);
		initTitleWithButtons("号码查询", false, "号码查询", "SERVICE");
		searchView = (AutoCompleteTextView) findViewById(R.id.searchVal);
		searchView.addTextChangedListener(new QueryMainTextWatcher(this));
		searchView.setOnItemClickListener(this);
		ImageButton searchButton = (ImageButton) findViewById(R.id.searchBt);
		searchButton.setOnClickListener(this);
		entranceList = (ListView) findViewById(R.id.list_view);
		entranceList.setOnItemClickListener(new QueryMainItemClickListener(this));
		requestData(this, ServiceUrls.companyRecUrl, new JSONObject(), 1, true);
	}
}
