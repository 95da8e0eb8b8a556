/*
 * Shows a vote taken from a scanned payload and submits the user's choice. initViews sends
 * "qrc-get-vote" with the vote code from the intent's "data" JSON. onResult passes the reply to
 * handleVoteData, which either sends an unlogged user to log in or builds the choices through
 * showVote. Submit gathers the checked ids and posts "qrc-submit-vote"; query opens the result
 * screen with the request object and description. The multiChoice and webRegist flags, set from
 * the reply, steer both submission and onResume, which reloads the screen or closes it after a
 * login detour.
 */
package com.quameza.android114.ui.code;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CodeVoteActivity extends BaseTopBarActivity implements
		View.OnClickListener {
	private RadioGroup choiceGroup;
	private TextView titleView5;
	private TextView detailView;
	private Button queryButton;
	private Button submitButton;
	/**
	 * True only when the reply's "multichoice" field is the string "true". It decides whether the
	 * group holds check boxes or radio buttons.
	 */
	private boolean multiChoice;
	/**
	 * Holds the {voteCode: ...} request object, which is reused as the "data" extra for the result
	 * screen.
	 */
	private JSONObject voteData = new JSONObject();
	/**
	 * Lets onResume skip the first resume that follows onCreate.
	 */
	private boolean firstResume = true;

	/**
	 * Set when the reply's user_need is "WEBREGIST". onResume then re-checks login on each later
	 * resume.
	 */
	private boolean webRegist = false;

	@Override
	public void onResult(String name, ServiceResult result) {
		// Code 0 means success. On failure, a non-empty server message is shown as a toast.
		boolean isSuc = (result.getCode() == 0 ? true : false);
		if (isSuc) {
			if (name.equals("qrc-get-vote")) {
				JSONObject json = result.getData();
				handleVoteData(json);
			} else if (name.equals("qrc-submit-vote")) {
				// clearCheck resets the radio selection. In multi-choice mode the check boxes are
				// unchecked one by one in the loop below.
				choiceGroup.clearCheck();
				showToast("投票成功，谢谢您的参与！");
				if (multiChoice) {
					System.out.println("count " + this.choiceGroup.getChildCount());
					for (int i = 0; i < this.choiceGroup.getChildCount(); i++) {
						((CheckBox) this.choiceGroup.getChildAt(i)).setChecked(false);
					}
				}
			}
		} else {
			if (!StringUtils.isEmpty(result.getMessage())) {
				showToast(result.getMessage());
			}
		}

	}

	@Override
	public void onClick(View view) {
		if (view == queryButton) {
			Intent queryIntent = new Intent(this, CodeVoteResultActivity.class);
			queryIntent.putExtra("data", voteData.toString());
			queryIntent.putExtra("vote_detail", detailView.getText().toString());
			this.startActivity(queryIntent);
		} else if (view == submitButton) {
			String choiceIds = "";
			if (multiChoice) {
				int count = choiceGroup.getChildCount();
				for (int i = 0; i < count; i++) {
					CheckBox checkBox = (CheckBox) choiceGroup.getChildAt(i);
					if (checkBox.isChecked()) {
						// Puts a comma only between ids. For example, if the children with ids 11,
						// 13 and 14 are checked, the result is "11,13,14".
						String separator = choiceIds.length() > 0 && i != 0 ? "," : "";
						choiceIds += separator + choiceGroup.getChildAt(i).getId();
					}
				}
			} else {
				// With nothing selected, getCheckedRadioButtonId returns -1, so "-1" is sent.
				choiceIds += choiceGroup.getCheckedRadioButtonId();
			}

			// A logged-in user is sent with their username and type WEBREGIST; anyone else is sent
			// as GUEST with a fixed guest name.
			String userType = isLoggedIn() ? "WEBREGIST" : "GUEST";
			String userName = isLoggedIn() ? getUsername() : "访客";
			String[] paramNames = new String[] { "voteCode", "choiceIds", "userName", "userType" };
			// The vote code is read from the tag that showVote set on the title view, so
			// submitting depends on showVote having run.
			String[] paramValues = new String[] { titleView5.getTag().toString(), choiceIds,
					userName, userType };
			JSONObject param = AppUtil.buildJsonObject(paramNames, paramValues);

			apiRequest.request("qrc-submit-vote", param, this, 1);
		}
	}

	private void handleVoteData(JSONObject json) {
		multiChoice = AppUtil.optString(json, "multichoice").equals("true");
		String user_need=AppUtil.optString(json,"user_need");
		webRegist = user_need.equals("WEBREGIST");
		// If the vote needs registration and the user is not logged in, the login screen is posted
		// and nothing is shown. A user_need other than WEBREGIST or UNLIMITED also shows nothing.
		if (webRegist) {
			if (!isLoggedIn()) {
				scheduleLoginOrFinish(0);
				return;
			} else {
				showVote(json);
			}
		} else if (user_need.equals("UNLIMITED")) {
			showVote(json);
		}
	}

	/**
	 * Type 0 opens the login screen and type 1 finishes the activity. Posting with zero delay runs
	 * the action on a later pass of the current thread's message loop, outside the current
	 * callback.
	 */
	private void scheduleLoginOrFinish(int type) {
		Runnable runnable = new VoteLoginRunnable(this, type);
		long timeout = 0;
		Handler handler = new Handler();
		handler.postDelayed(runnable, timeout);
	}

	/**
	 * Reveals the window hidden in onCreate and stores the vote code as the title's tag. It adds
	 * one control per choice_list entry and uses the entry's id as the view id, so the ids that
	 * get submitted are the server's choice ids.
	 */
	private void showVote(JSONObject json) {
		this.setVisible(true);
		String code = AppUtil.optString(json, "code");
		String title = AppUtil.optString(json, "title");
		String description = AppUtil.optString(json, "description");
		titleView5.setText(title);
		titleView5.setTag(code);
		detailView.setText(description);
		JSONArray choiceList = AppUtil.optJsonArray(json, "choice_list");
		if (!multiChoice) {
			for (int i = 0; i < choiceList.length(); i++) {
				JSONObject item = AppUtil.getJsonObjectAt(choiceList, i);
				int id = AppUtil.optInt(item, "id");
				String content = AppUtil.optString(item, "content");
				RadioButton btn = this.createRadioButton(id, content);
				choiceGroup.addView(btn);
			}
		} else {
			for (int i = 0; i < choiceList.length(); i++) {
				JSONObject item = AppUtil.getJsonObjectAt(choiceList, i);
				int id = AppUtil.optInt(item, "id");
				String content = AppUtil.optString(item, "content");
				CheckBox btn = this.createCheckBox(id, content);
				choiceGroup.addView(btn);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On later resumes, a registration-only vote re-runs initViews if the user is now logged
		// in, and otherwise closes the screen.
		if (firstResume) {
			firstResume = false;
		} else {
			if (webRegist) {
				if (isLoggedIn()) {
					initViews();
				} else {
					scheduleLoginOrFinish(1);
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window stays hidden until showVote receives a successful reply.
		this.setVisible(false);
		setContentView(R.layout.code_vote);
		// Hides the back button and finishes without confirmation.
		this.initTopBar("投票", false, false);
		this.initViews();
	}

	private void initViews() {
		this.choiceGroup = (RadioGroup) findViewById(R.id.vote_group);
		titleView5 = (TextView) findViewById(R.id.vote_title);
		detailView = (TextView) findViewById(R.id.vote_detail);
		queryButton = (Button) findViewById(R.id.query_result);
		submitButton = (Button) findViewById(R.id.vote_submit);
		queryButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		if (getIntent() != null && getIntent().getExtras() != null) {
			// Skips the fetch when the group already holds choices, which is the case when
			// onResume calls initViews again.
			if (this.choiceGroup.getChildCount() < 1) {
				JSONObject item = AppUtil.parseJsonObjectOrEmpty(getIntent().getExtras().getString(
						"data"));
				// The vote code is the "param" field of the JSON passed in the "data" extra.
				String code = AppUtil.optString(item, "param");
				voteData = AppUtil.singleKeyJson("voteCode", code);
				apiRequest.request("qrc-get-vote", voteData, this, 1);
			}
		}
	}
}
