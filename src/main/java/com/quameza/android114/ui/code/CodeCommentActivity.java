/*
 * Shows the comment screen for a scanned code: the title, description and a paged comment list,
 * plus a box for posting a new comment. initViews reads the "param" value from the "data" extra
 * and requests page 1. onResult hands the page to loadDetail, which either fills the views or,
 * when the code requires a registered user who is not logged in, schedules CommentLoginRunnable.
 * fillComments appends each page to commentArray and advances pageIndex, and a successful post
 * resets paging and reloads from page 1.
 */
package com.quameza.android114.ui.code;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.adapter.comment.CommentAdapter;
import com.quameza.android114.common.customview.NoneScrolleListView;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CodeCommentActivity extends BaseTopBarActivity implements
		View.OnClickListener {

	private Button submitButton;
	private TextView titleView2;
	private TextView subtitleView;
	private TextView detailView;
	private TextView commentCountView;
	private EditText contentEdit;
	NoneScrolleListView commentList;
	/**
	 * Holds every comment loaded so far across pages; it is rebuilt from scratch after a post or a
	 * logged-in resume.
	 */
	private JSONArray commentArray;
	private CommentAdapter adapter;
	/**
	 * Number of the next page to request; it starts at 1 and is increased after each page is
	 * shown.
	 */
	private int pageIndex = 1;
	private RelativeLayout footerLayout;
	private Button moreButton;
	private ProgressBar footerProgress;
	/**
	 * Reused for every page request, with only pageIndex replaced; its "code" value is also sent
	 * when posting.
	 */
	private JSONObject requestParams;
	/**
	 * Set from the "user_need" field of each loaded page and checked again before a post.
	 */
	private boolean needRegister = false;
	/**
	 * The first onResume follows onCreate, which has already made the request, so it is skipped.
	 */
	private boolean firstResume = true;
	public Handler handler = new GroupActionHandler(this);

	private void initViews() {
		titleView2 = (TextView) findViewById(R.id.cm_title);
		subtitleView = (TextView) findViewById(R.id.subtitle);
		detailView = (TextView) findViewById(R.id.detail);
		commentCountView = (TextView) findViewById(R.id.commentCount);
		contentEdit = (EditText) findViewById(R.id.content);
		submitButton = (Button) findViewById(R.id.commentSub);
		submitButton.setOnClickListener(this);

		commentList = (NoneScrolleListView) findViewById(R.id.comment_list);
		commentList.setHaveScrollbar(false);
		// Adds the footer before fillComments sets any adapter on the list.
		addFooter(commentList);
		
		commentList.setOnGroupExpandListener(new SingleExpandListener(this));
		
		// Without extras no request is made and the screen stays hidden.
		if (getIntent() != null && getIntent().getExtras() != null) {
			JSONObject data = AppUtil.parseJsonObjectOrEmpty(getIntent().getExtras().getString("data"));
			String code = AppUtil.optString(data, "param");
			// Every value is sent as a string, including the page number and size.
			requestParams = AppUtil.buildJsonObject(new String[] { "code", "pageIndex", "pageSize" }, code, pageIndex+"", AppConfig.mediumPageSize+"");
			sendRequest("qrc-get-comment", requestParams, 1);
		}
	}

	private void addFooter(NoneScrolleListView commentList2) {
		// initViews runs again on a logged-in resume, and this guard stops a second footer from
		// being added.
		if (commentList2.getFooterViewsCount() <= 0) {
			footerLayout = new RelativeLayout(this);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			footerLayout.setLayoutParams(params);
			footerLayout.setGravity(Gravity.CENTER);

			moreButton = new Button(this);
			moreButton.setBackgroundResource(R.drawable.button_bg);
			moreButton.setTextColor(this.getResources().getColor(R.color.white));
			moreButton.setText("查看更多评论");
			moreButton.setPadding(5, 2, 5, 2);
			moreButton.setOnClickListener(new CommentClickListener(this));

			footerProgress = new ProgressBar(this);
			footerLayout.addView(footerProgress);

			footerLayout.addView(moreButton);
			// The footer holds the spinner and the more button; showLoading switches between them.
			commentList.addFooterView(footerLayout);
		}
	}

	private void loadDetail(JSONObject data) {
		needRegister = AppUtil.optString(data, "user_need").equals("WEBREGIST");
		if (needRegister) {
			if (!isLoggedIn()) {
				// The page is not filled, so the window hidden in onCreate stays hidden while
				// login is requested.
				loadPageDelayed(0);
			}else{
				fillDetail(data);
			}
		} else {
			fillDetail(data);
		}
	}

	private void showLoading(boolean show) {
		if (show) {
			footerProgress.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.GONE);
		} else {
			footerProgress.setVisibility(View.GONE);
			moreButton.setVisibility(View.VISIBLE);
		}
	}

	private void loadPageDelayed(int type) {
		Handler h = new Handler();
		// A zero delay still defers the login step until the current main-thread work has
		// finished.
		h.postDelayed(new CommentLoginRunnable(this, type), 0);
	}

	private void fillDetail(JSONObject data) {
		// Shows the window that onCreate hid.
		this.setVisible(true);
		String code = AppUtil.optString(data, "code");
		String title = AppUtil.optString(data, "title");
		String subtitle = AppUtil.optString(data, "subtitle");
		String detail = AppUtil.optString(data, "description");
		int pageTotal = AppUtil.optInt(data, "pageTotal");
		titleView2.setText(title);
		titleView2.setTag(code);
		subtitleView.setText(subtitle);
		detailView.setText("描述：" + detail);
		// The pageTotal field is shown as the total number of comments.
		commentCountView.setText("共有 " + pageTotal + " 条评论");
		UiUtil.setBoldText(commentCountView);
		fillComments(data);
	}

	private JSONObject buildCommentParams(String newComment) {
		String[] names = { "code", "content", "releateId", "username", "userType" };
		// A user who is not logged in posts as a guest under a fixed guest name.
		String userType = isLoggedIn() ? "WEBREGIST" : "GUEST";
		String username = isLoggedIn() ? getUsername() : "游客";
		JSONObject data = AppUtil.buildJsonObject(names, AppUtil.optString(requestParams, "code"), newComment, "", username, userType);
		return data;
	}

	private void fillComments(JSONObject data) {
		JSONArray array = AppUtil.optJsonArray(data, "comment_log");
		int pageCount = AppUtil.optInt(data, "pageCount");
		// A missing or zero page count is treated as one page.
		pageCount = pageCount<1?1:pageCount;
		// The footer is shown only for a full page that is not the last one: with pageCount 3,
		// loading page 1 or 2 shows it and page 3 hides it, because pageIndex still equals the
		// page just loaded here.
		if (array.length() >= AppConfig.mediumPageSize && pageCount !=pageIndex) {
			footerLayout.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.VISIBLE);
		} else {
			footerLayout.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
		}
		if (commentArray == null) {
			commentArray = new JSONArray();
		}
		for (int i = 0; i < array.length(); i++) {
			commentArray.put(AppUtil.getJsonObjectAt(array, i));
		}
		// A new adapter is built over the whole accumulated array for each page, with the base
		// post parameters and empty content.
		adapter = new CommentAdapter(this, commentArray, buildCommentParams(""));
		commentList.setAdapter(adapter);
		pageIndex++;
	}

	final void loadNextPage() {
		showLoading(true);
		// Writes the current pageIndex into the shared parameters before requesting the next page.
		apiRequest.request("qrc-get-comment", AppUtil.putSafely(requestParams, "pageIndex", pageIndex+""), this, 0);
	}

	public void showErrorOnView(String fieldName, EditText v) {
		showInputError(fieldName, v);
	}

	@Override
	public void onResult(String flag, ServiceResult sr) {
		// A result code of 0 means success; the submit button is enabled again whatever the
		// outcome.
		boolean valid = (sr.getCode() == 0);
		this.submitButton.setClickable(true);
		if (valid) {
			if (flag.equals("qrc-get-comment")) {
				this.showLoading(false);
				this.loadDetail(sr.getData());
			} else if (flag.equals("qrc-submit-comment")) {
				this.showToast("评论成功");
				this.contentEdit.setText("");
				// Clears the list and reloads from page 1 so the new comment shows up in the fresh
				// listing.
				pageIndex = 1;
				this.commentArray = new JSONArray();
				this.requestParams = AppUtil.putSafely(this.requestParams, "pageIndex", pageIndex+"");
				this.sendRequest("qrc-get-comment", this.requestParams, 0);
			}
		} else {
			if (flag.equals("qrc-get-comment")) {
				// A failed page load still hides the spinner so the more button comes back.
				this.showLoading(false);
			}
			if (!StringUtils.isEmpty(sr.getMessage())) {
				showToast(sr.getMessage());
			}
		}
	}

	@Override
	public void sendRequest(String msg,
			JSONObject requestParam, int type) {
		apiRequest.request(msg, requestParam, this, type);
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			// A code that requires registration blocks guests from posting and sends them to the
			// login step.
			if (this.needRegister && !this.isLoggedIn()) {
				this.loadPageDelayed(0);
				return;
			}
			String newComment = contentEdit.getText().toString();
			if (StringUtils.isEmpty(newComment)) {
				showErrorOnView("评论内容", contentEdit);
			} else {
				// Disabled until onResult arrives, so one tap cannot send the same post twice.
				submitButton.setClickable(false);
				sendRequest("qrc-submit-comment", buildCommentParams(newComment),
						1);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		this.setVisible(false);
		setContentView(R.layout.code_comment);
		initTopBar("评论", false, false);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
		}else if (this.isLoggedIn()){
			pageIndex = 1;
			commentArray = null;
			initViews();
		}else{
			loadPageDelayed(1);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

}
