/*
 * Shows a Yuesao description taken from the intent's data extra. Markup goes to a web view and
 * plain text to a scrolling text view; after onStart, exactly one of the two is visible.
 */
package com.quameza.android114.ui.liftassistant;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class YuesaoInfoActivity extends LiftAssistantBaseActivity {

	private WebView webView;
	private ScrollView scrollView;
	private TextView infoTextView;

	private void showHtml(String html) {
		webView.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		// Wraps the fragment in a minimal html and body page before loading it as UTF-8 text.
		html = "<html><head></head><body>" + html + "</body></html>";
		webView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
	}

	private void showText(String text) {
		webView.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		infoTextView.setText(text);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.yuesao_info);
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitle("详细介绍", false);
		webView = (WebView) findViewById(R.id.yuesao_web);
		infoTextView = (TextView) findViewById(R.id.yuesao_infoText);
		scrollView = (ScrollView) findViewById(R.id.yuesao_infoScroll);
		if (getIntent() == null || getIntent().getExtras() == null) {
			showText("暂无详细信息!");
		} else {
			JSONObject data = AppUtil.parseJsonObjectOrEmpty(getIntent().getExtras().getString("data"));
			String description = AppUtil.optString(data, "description");
			// Text counts as markup only if it contains <, > and </. For example, <p>hi</p> goes
			// to the web view, while a<b>c has no closing tag and is shown as text.
			if (description.contains("<") && description.contains(">") && description.contains("</"))
				this.showHtml(description);
			else
				this.showText(description);
		}
	}

}
