/*
 * Runs one or more JSON POST requests in parallel as HttpPostTasks, optionally behind a progress
 * dialog or popup, and reports each response to one ResultListener under the path it was sent to.
 * executeRequests resets the finished count, shows the indicator and starts one task per path.
 * Each task's IndexedResultCallback counts its completion, parses the response with parseResponse
 * and calls dismissAll when the whole batch has finished. Cancelling the dialog, dismissing the
 * popup, or the 20-second timer on multi-request batches cancels the tasks. These helper classes
 * read the package-private tasks, handler and progressDialog fields. Each call overwrites
 * callback, keys and tasks, so only the latest batch is tracked.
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
import com.quameza.android114.common.database.StaticDataDao;
import com.quameza.android114.common.http.CancelListener;
import com.quameza.android114.common.http.HttpCallback;
import com.quameza.android114.common.http.HttpPostTask;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 批量请求辅助类
 */
public class BatchRequest {

	public static boolean enabled = false;

	// 活动，统一化
	private Activity activity;

	/**
	 * BatchBackKeyListener posts what = 1 to this handler when Back cancels the dialog.
	 */
	Handler handler;

	// 缓存
	private StaticDataDao cache;

	/**
	 * Holds one task per path of the latest batch, in the same order as keys and as the indexed
	 * callbacks built for it. Each executeRequests call replaces it.
	 */
	HttpPostTask[] tasks;

	// 完成的请求数
	int finishedCount = 0;

	/**
	 * Dialogs and popups are attached to the parent activity when there is one, otherwise to the
	 * activity itself.
	 */
	public BatchRequest(Activity currentActivity, Handler callback) {
		this.activity = currentActivity;
		this.handler = callback;
		if(activity.getParent()!=null){
		    parent = activity.getParent();
		}else{
			parent=activity;
		}
		this.cache = StaticDataDao
				.getInstance(currentActivity);
	}

	// 解析单个请求的结果
	ServiceResult parseResponse(JSONObject json) {

		// A null json returns this new ServiceResult without setting anything.
		ServiceResult sr = new ServiceResult();

		if (json != null) {
			sr.setCode(AppUtil.optInt(json, "result"));
			sr.setMessage(AppUtil.optString(json, "msg"));
			Object temp = AppUtil.optObject(json, "val");
			// With code 0 and an object val, that object becomes the data. If it has a
			// queryDataVersionResult field, it goes through handleCache first.
			if (temp instanceof JSONObject && sr.getCode() == 0) {

				JSONObject jo = (JSONObject) temp;

				sr.setData(jo.has("queryDataVersionResult") ? handleCache(
						AppUtil.optString(jo, "queryDataVersionResult"), jo)
						: jo);

			} else {
				// In every other case, val is wrapped as {"array": val}. For example, result 1
				// with val [..] gives data {"array":[..]}. A missing val leaves the object empty,
				// because putting null removes the key.
				JSONObject newO = new JSONObject();
				try {
					sr.setData(newO.put("array", temp));
				} catch (JSONException e) {
					AppUtil.logError("DefaultService" + e.toString());
				}
			}

		}
		return sr;
	}

	/**
	 * Flag "0" saves the whole object in the cache under its code and version and returns it
	 * unchanged. Flag "1" returns the cached JSON for that code instead. Any other flag returns jo
	 * as is.
	 */
	private JSONObject handleCache(String queryDataVersionResult, JSONObject jo) {
		if (queryDataVersionResult.equals("0")) {
			// 写入缓存

			cache.save(AppUtil.optString(jo, "code"), AppUtil.optString(jo,
					"version"), jo.toString().getBytes());
		} else if (queryDataVersionResult.equals("1")) {
			// 从缓存获取
			jo = cache.getJson(AppUtil.optString(jo, "code"));
		}
		return jo;
	}

	/**
	 * Host window for the dialog and popup. It is set once in the constructor.
	 */
	private Activity parent;

	/**
	 * Shows a full-width popup 150 dp tall, centred on the host window, with an animated image and
	 * loading text. It takes no focus but accepts touches, and its dismissal cancels the batch
	 * through BatchDismissListener.
	 */
	private void showLoadingPopup() {
		View view = UiUtil.inflateView(parent, R.layout.load);
		
		GifView loadimg = (GifView) view.findViewById(R.id.loadimg);
		
		TextView loadtext = (TextView) view.findViewById(R.id.loadtext);
		
		loadimg.setGifImage(R.drawable.load);
		loadtext.setText("数据加载中...");

		int pheight = UiUtil.dipToPx(parent, 150.0F);
		loadingPopup = new PopupWindow(view, LayoutParams.FILL_PARENT, pheight,
				true);
		loadingPopup.setAnimationStyle(R.style.AnimationFade);
		loadingPopup.setBackgroundDrawable(new ColorDrawable(
				parent.getResources().getColor(R.color.reg_orange)));
		loadingPopup.setFocusable(false);
		loadingPopup.setTouchable(true);
		loadingPopup.setOnDismissListener(new BatchDismissListener(this));
		loadingPopup.setOutsideTouchable(true);

		loadingPopup.showAtLocation(parent.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}

	ProgressDialog progressDialog;

	private void showProgressDialog() {
		// A new dialog is built only when none is showing, so a batch started while one is visible
		// reuses it.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(parent);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(parent.getString(R.string.wait));
			// Cancelable, so Back or cancel() runs BatchCancelListener and stops the tasks.
			// Touching outside does not cancel.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(new BatchBackKeyListener(this));
			progressDialog.setOnCancelListener(new BatchCancelListener(this));
			progressDialog.show();
		}

	}

	private PopupWindow loadingPopup;

	/*
	 * 1:进度条 2：弹出层 其他：无加载提示
	 */
	private void showLoading(int loadingMode) {
		switch (loadingMode) {
		case 1:
			showProgressDialog();
			break;
		case 2:
			showLoadingPopup();
			break;
		default:
			break;
		}
	}

	private HttpCallback resultCallback;

	public HttpCallback getResultCallback(final int i) {
		// While resultCallback is null, each index gets its own IndexedResultCallback, so a result
		// is reported under the right key.
		return resultCallback == null ? new IndexedResultCallback(this, i)
				: resultCallback;
	}

	// 服务器返回，销毁对话框和弹出窗口
	public void dismissAll() {
		// Called by the last result callback and by the timeout task.
		if (loadingPopup != null) {
			loadingPopup.dismiss();
		}

		if (progressDialog != null) {
			// cancel() rather than dismiss(), so BatchCancelListener also runs and calls cancel on
			// every task.
			progressDialog.cancel();
		}

	}

	private Handler delayHandler;

	private Runnable delayTask;

	/**
	 * The delay is seconds * 1000 ms, so 20 gives 20000 ms. The handler is created lazily on the
	 * calling thread's looper, and only the latest delayTask is kept for removal.
	 */
	public void dismissDelayed(long seconds) {
		if (delayHandler == null) {
			delayHandler = new Handler();
		}
		delayTask = new BatchCancelTask(this);
		delayHandler.postDelayed(delayTask, seconds * 1000);
	}

	// 单个请求
	public void request(String path, JSONObject jObject, ResultListener callback) {
		// Loading mode 0 shows no indicator.
		executeRequests(new JSONObject[] { jObject }, false, 0, callback, path);
	}

	public void request(String path, JSONObject jObject,
			ResultListener callback, int loadType) {
		executeRequests(new JSONObject[] { jObject }, false, loadType,
				callback, path);
	}

	// 多个请求
	public void requestAll(JSONObject[] jObject, ResultListener callback,
			String[] paths, int loadType) {
		executeRequests(jObject, false, loadType, callback, paths);
	}

	/**
	 * jObject needs at least paths.length entries. A null entry sends an empty body.
	 */
	public void executeRequests(JSONObject[] jObject, boolean asDownload,
			int loadType, ResultListener callback, String... paths) {
		this.callback = callback;
		this.keys = paths;

		// 完成请求数为0
		finishedCount = 0;

		// Removes a pending timeout from an earlier batch so it cannot cancel the tasks started
		// below.
		if (delayHandler != null) {
			delayHandler.removeCallbacks(delayTask);
		}

		// 显示加载状态
		showLoading(loadType);

		// Keys go to AppConfig.serverUrl + "/" + key; asDownload switches the prefix to AppConfig.userId.
		String sessionId=AppConfig.serverUrl + "/";
		if(asDownload){
            sessionId=AppConfig.userId;
		}
		tasks = new HttpPostTask[paths.length];
		for (int i = 0; i < paths.length; i++) {
			tasks[i] = new HttpPostTask(activity);

			// 结果回调处理
			tasks[i].setResultListener(getResultCallback(i));

			// 取消回调处理
			tasks[i].setCancelListener(getCancelCallback(i));

			String dataString = jObject[i] == null ? "" : jObject[i].toString();

			tasks[i].execute(new String[] { sessionId + paths[i], dataString });

		}

		// 多个请求时，超时后取消全部请求
		if (tasks.length > 1) {
			dismissDelayed(20);
		}

	}

	/**
	 * Receives every parsed result of the batch, keyed by its path.
	 */
	ResultListener callback;

	String[] keys;

	private CancelListener cancelCallback;

	/**
	 * While cancelCallback is null, each task gets an IndexedCancelCallback that cancels only its
	 * own index.
	 */
	public CancelListener getCancelCallback(final int i) {
		return cancelCallback == null ? new IndexedCancelCallback(this, i)
				: cancelCallback;
	}
}
