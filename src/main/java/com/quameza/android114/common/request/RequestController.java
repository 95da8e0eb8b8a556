/*
 * Runs one JSON POST request at a time with JsonRequestTask, optionally behind a progress dialog
 * or loading popup, and delivers the result through RequestResultCallback. requestWithOptions
 * stores the activity, shows the indicator, sets timeouts and listeners, builds the URL and starts
 * the task. The callback later calls showLoginPrompt on code 401 and dismissDelayed to hide the
 * indicator. The httpTask, activity and progressDialog fields are read by the listener classes, so
 * a new request replaces the previous one's state. Indicators and the prompt use
 * activity.getParent(), so the activity passed in must have a parent.
 */
package com.quameza.android114.common.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.http.JsonRequestTask;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class RequestController {

	JsonRequestTask httpTask;

	Activity activity;

	/**
	 * Loading modes for showLoading. Any other value, such as 0, shows nothing.
	 */
	final static int LOAD_PROGRESS = 1;
	final static int LOAD_POPUP = 2; 

	private void showLoading(int loadingMode) {
		switch (loadingMode) {
		case LOAD_PROGRESS:
			showProgressDialog();
			break;
		case LOAD_POPUP:
			showLoadingPopup();
			break;
		default:
			break;
		}
	}

	/**
	 * The delay is in milliseconds, unlike BatchRequest's seconds, so RequestResultCallback's
	 * value of 1 hides the indicator about 1 ms later. The Handler belongs to the calling thread.
	 */
	void dismissDelayed(long delay){
		new Handler().postDelayed(new DismissTask(this), delay);
	}

	/**
	 * Confirm opens the login screen through LoginClickListener. Cancel uses UiUtil's dismiss
	 * listener.
	 */
	final void showLoginPrompt() {
		
		android.content.DialogInterface.OnClickListener okListener = new LoginClickListener(this);
		
	
		android.content.DialogInterface.OnClickListener cancelListener = UiUtil
				.createDismissListener();
		UiUtil.showConfirmDialog(activity.getParent(),
				0, 
				activity.getParent().getString(R.string.loginNeed), 
				okListener, 
				cancelListener);
	}

	/**
	 * Full-width popup, 150 dp tall, centred on the parent's window. Its dismissal cancels
	 * httpTask through PopupDismissListener.
	 */
	private void showLoadingPopup() {
		View view = UiUtil.inflateView(activity.getParent(), R.layout.load);
		GifView loadimg = (GifView) view.findViewById(R.id.loadimg);
		
		TextView loadtext = (TextView) view.findViewById(R.id.loadtext);
		
		loadimg.setGifImage(R.drawable.load);
		loadtext.setText("数据加载中...");
		int pheight = UiUtil.dipToPx(activity.getParent(), 150.0F);
		loadingPopup = new PopupWindow(view,
				LayoutParams.FILL_PARENT, pheight, true);
		loadingPopup.setAnimationStyle(R.style.AnimationFade);
		loadingPopup.setBackgroundDrawable(new ColorDrawable(activity.getParent()
				.getResources().getColor(R.color.reg_orange)));
		loadingPopup.setFocusable(false);
		loadingPopup.setTouchable(true);
		loadingPopup.setOnDismissListener(new PopupDismissListener(this));
		loadingPopup.setOutsideTouchable(true);
		loadingPopup.showAtLocation(activity.getParent().getWindow()
				.getDecorView(), Gravity.CENTER, 0, 0);

	}

	ProgressDialog progressDialog;

	private void showProgressDialog() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(activity.getParent());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(activity.getParent().getString(R.string.wait));
			
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			// BackKeyListener cancels the dialog on Back release, which runs
			// ProgressCancelListener and stops httpTask.
			progressDialog.setOnKeyListener(new BackKeyListener(this));
			
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new ProgressCancelListener(this));
			progressDialog.show();
		}
	}

	private PopupWindow loadingPopup;

	/**
	 * Called through DismissTask after each result. cancel() also fires ProgressCancelListener.
	 */
	public void dismissAll() {
		if (loadingPopup != null) {
			loadingPopup.dismiss();
		}

		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	public void request(String path, JSONObject parameters,
			ResultListener callback, Activity activity, int loadingMode) {
		// Both timeouts are 10000 ms, and the plain server prefix (serverUrl + "/") is used.
		requestWithOptions(path, parameters, callback, activity, false, false,
				loadingMode, 10000);
	}

	/**
	 * Overwrites activity and httpTask, so only the latest request can be cancelled through the
	 * indicators. The same timeout is passed for both setTimeouts arguments.
	 */
	public void requestWithOptions(String path, JSONObject parameters,
			ResultListener callback, Activity activity, boolean asNmb,
			boolean asDownload, int loadingMode, int timeout) {
		this.activity = activity;
		showLoading(loadingMode);
		httpTask = new JsonRequestTask(activity);
		httpTask.setTimeouts(timeout, timeout);
		httpTask.setResultListener(new RequestResultCallback(this, path,
				callback));
		httpTask.setCancelListener(new EmptyCancelCallback(this));
		// Null parameters send an empty body.
		String body = parameters == null ? "" : parameters.toString();
		String sessionId = AppConfig.sessionId;
		if (asNmb) {
			sessionId = AppConfig.userId;
		}
		// asDownload wins and gives serverUrl with no slash. Otherwise asNmb gives userId, and
		// otherwise the prefix is serverUrl + "/". Path "p" with both flags false becomes
		// serverUrl + "/p".
		if (asDownload) {
			sessionId = AppConfig.serverUrl;
		} else if (asNmb) {
			sessionId = AppConfig.userId;
		} else {
			sessionId = AppConfig.serverUrl + "/";
		}
		
		String url=sessionId+path;
		httpTask.execute(new String[] {url, body });
	}
}
