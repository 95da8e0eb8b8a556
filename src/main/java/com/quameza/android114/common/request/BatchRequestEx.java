/*
 * Runs parallel JSON requests with ResponseJsonTask behind an optional loading indicator, passing
 * each parsed response to one ResultListener. startRequests records the parameters, base choice,
 * cache flag and loading mode in fields, then calls executeRequests. executeRequests resets the
 * finished and error counters, shows the indicator and starts one task per path. Per-index
 * ResultCallback and TaskCanceller objects, the dialog and popup listeners, and the
 * ExBatchCancelTask timeout are all built with this instance. Its package-private fields therefore
 * describe only the most recent batch.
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
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.database.StaticDataDao;
import com.quameza.android114.common.http.CancelListener;
import com.quameza.android114.common.http.HttpCallback;
import com.quameza.android114.common.http.ResponseJsonTask;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

/*
 * 批量请求辅助类
 */
public class BatchRequestEx {

    public static boolean enabled = false;


    // 活动，统一化
    Activity activity;

    /**
     * The caller's handler, stored for the helper classes built with this instance.
     */
    Handler handler;

    // 缓存
    private StaticDataDao cache;

    // 任务
    ResponseJsonTask[] tasks;

    // 完成的请求数
    int finishedCount = 0;
    /**
     * Reset together with finishedCount at each executeRequests call.
     */
    int errorCount = 0;

    /**
     * Dialogs and popups use the parent activity when there is one, otherwise the activity itself.
     */
    public BatchRequestEx(Activity currentActivity, Handler callback) {
        this.activity = currentActivity;
        this.handler = callback;
        if (activity.getParent() != null) {
            parent = activity.getParent();
        } else {
            parent = activity;
        }
        this.cache = StaticDataDao
                .getInstance(currentActivity);
    }


    /**
     * Unlike BatchRequest.parseResponse, the whole response becomes the data with no val
     * unwrapping, and the message comes from "message". Caching is chosen by path: only
     * ServiceUrls.getDataVersionPath goes through handleCache, with the result code as the flag.
     */
    ServiceResult parseResponse(JSONObject json, String path) {


        ServiceResult sr = new ServiceResult();


        if (json != null) {

            sr.setCode(AppUtil.optInt(json, "result"));
            sr.setMessage(AppUtil.optString(json, "message"));


            JSONObject jo = (JSONObject) json;

            // For example, a data-version response with result 2 is replaced by the JSON cached
            // under its code.
            sr.setData(path.equals(ServiceUrls.getDataVersionPath) ? handleCache(String.valueOf(sr.getCode()),
                    jo) : jo);

        }
        return sr;
    }

    /**
     * Flag "1" saves the response under its code and version and returns it. Flag "2" returns the
     * cached copy for that code. Other codes return the response unchanged. These flags differ
     * from BatchRequest's "0"/"1".
     */
    private JSONObject handleCache(String queryDataVersionResult, JSONObject jo) {
        if (queryDataVersionResult.equals("1")) {
            // 写入缓存
            cache.save(AppUtil.optString(jo, "code"), AppUtil.optString(jo,
                    "version"), jo.toString().getBytes());
        } else if (queryDataVersionResult.equals("2")) {
            // 从缓存获取
            jo = cache.getJson(AppUtil.optString(jo, "code"));
        }
        return jo;
    }

    // 实际的请求调度方法
    void executeRequests(JSONObject[] requestParams, boolean useAltBase, int loadMode, String... paths) {
        // 完成请求数为0
        finishedCount = 0;
        // Stops the stored timeout of an earlier batch so it cannot cancel the tasks started here.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutTask);
        }
        errorCount = 0;
        // 显示加载状态
        showLoading(loadMode);

        // No separator is added between base and path here, unlike BatchRequest. Path "x" with
        // useAltBase false goes to serverUrl + "x".
        String sessionId = useAltBase ? AppConfig.secureServerUrl : AppConfig.serverUrl;
        tasks = new ResponseJsonTask[paths.length];
        for (int i = 0; i < paths.length; i++) {
            tasks[i] = new ResponseJsonTask(activity);

            // 结果回调处理
            tasks[i].setResultListener(getResultCallback(i));

            // 取消回调处理
            tasks[i].setCancelListener(getCancelCallback(i));

            String dataString = requestParams[i] == null ? "" : requestParams[i].toString();

            // requestParams must have at least paths.length entries. A null entry sends an empty
            // body.
            tasks[i].execute(new String[]{sessionId + paths[i], dataString});
        }
        // 多个请求时，超时后取消全部请求

        if(tasks.length>1)
            dismissDelayed(20);
    }


    private Activity parent;

    /**
     * Same full-width, 150 dp popup as in BatchRequest. Its dismissal is routed to
     * DismissCanceller.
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
        loadingPopup.setOnDismissListener(new DismissCanceller(this));
        loadingPopup.setOutsideTouchable(true);

        loadingPopup.showAtLocation(parent.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    ProgressDialog progressDialog;

    private void showProgressDialog() {
        // A new dialog is built only when none is showing. Back and cancel events go to
        // BackKeyListener2 and DialogCancelListener.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(parent);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(parent.getString(R.string.wait));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnKeyListener(new BackKeyListener2(this));
            progressDialog.setOnCancelListener(new DialogCancelListener(this));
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

    // 返回结果处理
    public HttpCallback getResultCallback(final int i) {
        // While resultCallback is null, each index gets its own ResultCallback bound to this
        // batch.
        return resultCallback == null ? new ResultCallback(this, i)
                : resultCallback;
    }

    // 服务器返回，销毁对话框和弹出窗口
    public void dismissAll() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }

        if (progressDialog != null) {
            // cancel() rather than dismiss(), so the dialog's cancel listener also runs.
            progressDialog.cancel();
        }

    }

    /**
     * Each call makes a new Handler and replaces timeoutHandler and timeoutTask. executeRequests
     * removes only the stored pair. The delay is seconds * 1000 ms.
     */
    public void dismissDelayed(long seconds) {
        timeoutHandler = new Handler();
        timeoutTask = new ExBatchCancelTask(this);
        timeoutHandler.postDelayed(timeoutTask, seconds * 1000);
    }

    private Handler timeoutHandler;
    private Runnable timeoutTask;

    // 单个请求
    public void request(String path, JSONObject jObject, ResultListener callback) {
        // Normal base, no caching, loading mode 0, which shows no indicator.
        startRequests(new JSONObject[]{jObject}, false, false, 0, callback, path);
    }

    // 单个请求
    public void request(String path, JSONObject param, ResultListener listener, int loadType, boolean useCache) {
        // Normal base, with a caller-chosen loading mode and cache flag.
        startRequests(new JSONObject[]{param}, false, useCache, loadType, listener, path);
    }

    // 总是缓存结果
    public void request(String path, JSONObject param, ResultListener listener, boolean userScenario) {
        // userScenario selects the alternate base. No indicator is shown.
        startRequests(new JSONObject[]{param}, userScenario, true, 0, listener, path);
    }

    // 多个请求
    public void requestAll(JSONObject[] requestParams, ResultListener callback,
                           String[] paths, int loadType, boolean useCache) {
        startRequests(requestParams, false, useCache, loadType, callback, paths);
    }

    // 保存请求参数并开始请求
    public void startRequests(JSONObject[] requestParams, boolean useAltBase,
                              boolean useCache, int loadMode, ResultListener callback, String... paths) {
        // Records the settings before any task starts, so helpers reading these fields see the
        // current batch.
        this.callback = callback;
        this.keys = paths;
        this.requestParams = requestParams;
        this.useAltBase = useAltBase;
        this.cacheResult = useCache;
        this.loadMode = loadMode;
        // 调用实际的请求调度方法
        executeRequests(requestParams, useAltBase, loadMode, paths);
    }

    /**
     * Settings of the latest startRequests call. executeRequests takes them as arguments instead
     * of reading these fields.
     */
    boolean useAltBase;
    boolean cacheResult;
    int loadMode;
    JSONObject[] requestParams;

    ResultListener callback;

    String[] keys;

    private CancelListener cancelCallback;

    /**
     * While cancelCallback is null, each task gets a TaskCanceller bound to its index.
     */
    public CancelListener getCancelCallback(final int i) {
        return cancelCallback == null ? new TaskCanceller(this, i)
                : cancelCallback;
    }

    /**
     * Cancels every non-null task of the latest batch without touching the indicators. It does
     * nothing while tasks is still null.
     */
    public void cancelAll() {
        if (tasks != null && tasks.length > 0)
            for (ResponseJsonTask task : tasks) {
                if (task != null)
                    task.cancel(true);
            }

    }
}
