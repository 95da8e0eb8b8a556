/*
 * Reads a keyword from the search box and requests the first page of matching commodities. On a
 * successful reply it opens the product list screen with the reply data. The keyword field carries
 * the text from performSearch to onResult, which adds it to the data passed on.
 */
package com.quameza.android114.ui.search;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.mall.MallProductList;

import org.json.JSONException;
import org.json.JSONObject;

public class SreachHome extends BaseTitleActivity implements OnClickListener, ResultListener {

	private AutoCompleteTextView searchInput;
	private ImageButton searchButton4;
	String keyword;

	private void performSearch() {
		JSONObject param = new JSONObject();
		keyword = searchInput.getText().toString();
		// A blank keyword only shows a prompt toast, and no request is sent.
		if (StringUtils.isBlank(keyword)) {
			this.showToast("请输入关键字");
		} else {
			try {
				param.put("keyword", keyword);
				param.put("pageSize", AppConfig.smallPageSize);
				param.put("pageIndex", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			apiRequest.request("get-commodities", param, this, 1);
		}
	}

	@Override
	public void onResult(String key, ServiceResult res) {
		// Replies with a nonzero code, or with any key other than get-commodities, are ignored.
		boolean result = (res.getCode() == 0);
		if (result) {
			if (key.equals("get-commodities")) {
				try {
					// put returns the same JSONObject, so isSearch and keyword are written into
					// the reply's own data object before it is handed to the product list.
					this.openActivity("MallProductList_ClassList2", MallProductList.class, res.getData().put("isSearch", true).put("keyword", keyword));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.searchBt)
			this.performSearch();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.initActivity(savedInstanceState, this);
		setContentView(R.layout.search_home);

		searchInput = (AutoCompleteTextView) findViewById(R.id.searchVal);
		searchButton4 = (ImageButton) findViewById(R.id.searchBt);
		searchButton4.setOnClickListener(this);

		searchInput.setHint("输入您要查找的商品名称");
		initTitle("搜索", false);

	}

}
