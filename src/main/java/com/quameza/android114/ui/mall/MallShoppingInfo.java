/*
 * Shows a product's HTML description in a WebView. onCreate reads the intent's "data" JSON and
 * sets the WebView up for zoomable, single-column, wide-viewport display. It then attaches a
 * ShoppingWebViewClient bound to this activity and loads the "description" string as HTML text.
 * onStart sets the title.
 */
package com.quameza.android114.ui.mall;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class MallShoppingInfo extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.malldatilpresent);
		// Built and made non-cancelable by outside touches here, but never shown by this class;
		// the field is package-visible.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getString(R.string.loadingData));
		loadingDialog.setCanceledOnTouchOutside(false);
		WebView mWeb = (WebView) findViewById(R.id.mall_web);
		JSONObject data = AppUtil.parseJsonObject(getIntent()
				.getExtras().getString("data"));

		// 一些常规的设置webkit的裁减的方法
		mWeb.setInitialScale(39);
		// Starts at 39 percent scale; the wide viewport and overview-mode settings below also
		// shape the first layout.
		mWeb.setScrollbarFadingEnabled(true);
		mWeb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = mWeb.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDefaultTextEncodingName("utf-8");
		mWeb.setWebViewClient(new ShoppingWebViewClient(this));
		try {
			WebViewDatabase webViewDB = WebViewDatabase
					.getInstance(this);
			// The description is loaded only when WebViewDatabase.getInstance returns non-null.
			// Any exception is printed to standard output and the view stays blank.
			if (webViewDB != null) {
				// The base URL and history URL are null, and the content is declared as UTF-8
				// text/html.
				mWeb.loadDataWithBaseURL(null,
						AppUtil.optString(data, "description"),
						"text/html", "utf-8", null);
			}

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
 
	ProgressDialog loadingDialog;
  

	@Override
	protected void onStart() {
		super.onStart();
		initTitle("详情介绍", false);
	}
}
