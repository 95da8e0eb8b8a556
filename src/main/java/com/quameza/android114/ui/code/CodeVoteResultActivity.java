/*
 * Shows the tallies of a vote. onCreate reads the request JSON from the "data" extra and the
 * description from "vote_detail", keeps the description as a tag on the detail view, and sends
 * "qrc-get-vote-result". onResult hands a successful reply to showResult. showResult writes the
 * title with the participant total and greys the appended part. It then adds one row per choice,
 * showing the choice's count and its share of the summed counts. The window stays hidden from
 * onCreate until showResult runs.
 */
package com.quameza.android114.ui.code;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeVoteResultActivity extends BaseTopBarActivity {
	private TextView titleView6;
	private TextView detailView;
	private LinearLayout resultContainer;

	@Override
	public void onResult(String name, ServiceResult result) {
		// On failure, only a non-empty server message is shown. The window then stays hidden.
		boolean isSuc = (result.getCode() == 0 ? true : false);
		if (isSuc) {
			if (name.equals("qrc-get-vote-result")) {
				JSONObject json = result.getData();
				this.showResult(json);
			}
		} else {
			if (!StringUtils.isEmpty(result.getMessage())) {
				showToast(result.getMessage());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setVisible(false);
		setContentView(R.layout.code_vote_result);
		this.initTopBar("投票结果", false, true);
		// INVISIBLE hides the scan button but keeps its space in the top bar.
		this.setScanVisibility(View.INVISIBLE);
		titleView6 = (TextView) findViewById(R.id.vote_title);
		detailView = (TextView) findViewById(R.id.vote_detail);
		resultContainer = (LinearLayout) findViewById(R.id.vote_result_lty);

		if (getIntent() != null && getIntent().getExtras() != null) {
			JSONObject param = AppUtil.parseJsonObjectOrEmpty(getIntent().getExtras().getString("data"));
			String voteDetail = getIntent().getExtras().getString("vote_detail");
			// The description waits in the tag until showResult copies it into the view, so it
			// appears together with the results.
			detailView.setTag(voteDetail);
			apiRequest.request("qrc-get-vote-result", param, this, 1);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Adds up "count" over choice_list; counts 3 and 5 give 8. A missing or non-integer count
	 * throws JSONException, which stops the loop and returns the partial sum reached so far.
	 */
	private int sumVoteCounts(JSONArray choiceList) {
		int result = 0;
		try {
			for (int i = 0; i < choiceList.length(); i++) {
				JSONObject item = choiceList.getJSONObject(i);
				result += item.getInt("count");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds a vertical block made of a header row, the choice text, and a divider one pixel high.
	 */
	private LinearLayout createResultRow(int id, String content, int count, String percentage) {
		LinearLayout linearlayout = new LinearLayout(this);
		linearlayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout headerLayout = new LinearLayout(this);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);

		// The padding is converted from 10 dp. The percent view's vertical padding of 5 and the
		// divider height are raw pixels.
		int padding = UiUtil.dipToPx(this, 10);
		TextView countView = new TextView(this);
		countView.setMinWidth(UiUtil.dipToPx(this, 50));
		countView.setPadding(padding, padding, padding, padding);
		countView.setTextSize(14f);
		countView.setBackgroundDrawable(null);
		countView.setTextColor(getResources().getColor(R.color.lineGray));
		countView.setText(count + "票");

		TextView percentView = new TextView(this);
		percentView.setMinWidth(UiUtil.dipToPx(this, 50));
		percentView.setPadding(padding, 5, padding, 5);
		percentView.setTextSize(14f);
		percentView.setBackgroundDrawable(null);
		percentView.setTextColor(getResources().getColor(R.color.reg_orange));
		percentView.setText("(" + percentage + ")");
		// The percentage is added before the count, so a header reads like "(37.50%)3票".
		headerLayout.addView(percentView);
		headerLayout.addView(countView);

		TextView contentView = new TextView(this);
		contentView.setSingleLine(false);
		contentView.setTextColor(getResources().getColor(R.color.black));
		contentView.setPadding(padding, 0, padding, 5);
		contentView.setTextSize(14f);
		contentView.setBackgroundDrawable(null);
		contentView.setText(content);

		TextView line = new TextView(this);
		line.setHeight(1);
		line.setBackgroundResource(R.drawable.list_line);
		linearlayout.addView(headerLayout);
		linearlayout.addView(contentView);
		linearlayout.addView(line);
		return linearlayout;
	}

	/**
	 * Formats to two decimals with a percent sign; count 3 of total 8 gives 0.375, shown as
	 * "37.50%". A total of 0 yields "0.00%" instead of dividing by zero.
	 */
	private String formatPercent(int count, int total) {
		String format = "#0.00%";
		DecimalFormat formater = new DecimalFormat(format);
		double result = total == 0 ? 0 : (count * 1.0) / (total * 1.0);
		return formater.format(result);
	}

	private void showResult(JSONObject json) {
		this.setVisible(true);
		String code = AppUtil.optString(json, "code");
		String title = AppUtil.optString(json, "title");
		String total = AppUtil.optString(json, "total");
		titleView6.setTag(code);
		titleView6.setText(title + "(总投票人数:" + total + ")");

		int length = titleView6.getText().toString().length();
		// num is the index where the appended suffix starts. For title "ab" and total "12", the
		// text has 2 + 8 + 2 = 12 characters, so num = 12 - 8 - 2 = 2.
		int num = length - "(总投票人数:)".length() - total.length();
		UiUtil.colorText(titleView6, num, length, this.getResources().getColor(android.R.color.darker_gray));

		detailView.setText(detailView.getTag().toString());
		JSONArray choiceList = AppUtil.optJsonArray(json, "choice_list");
		// Percentages are based on the summed counts, not on the "total" field shown in the title.
		int totalCount = this.sumVoteCounts(choiceList);
		for (int i = 0; i < choiceList.length(); i++) {
			JSONObject item = AppUtil.getJsonObjectAt(choiceList, i);
			int id = AppUtil.optInt(item, "id");
			String content = AppUtil.optString(item, "content");
			int count = AppUtil.optInt(item, "count");
			LinearLayout row = this.createResultRow(id, content, count, this.formatPercent(count, totalCount));
			resultContainer.addView(row);
		}
	}
}
