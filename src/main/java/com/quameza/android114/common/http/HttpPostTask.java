/*
 * Sends a JSON string by HTTP POST in the background, reporting download progress and delivering a
 * normalized JSON result on the UI thread. A call to execute with the URL and body runs
 * sendRequest, which opens a fresh HttpSession, attaches stored login credentials when present and
 * hands the response to parseResponse. parseResponse streams the body, publishing a percentage
 * that reaches handleProgress. onPostExecute passes the parsed object to handleResult, which
 * replaces error cases with a result/msg object before calling the result listener.
 * setResultListener must be called before execute, since both handleResult and handleProgress call
 * the listener without a null check.
 */
package com.quameza.android114.common.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以POST方式发送json请求，并回调进度和结果
 */

public class HttpPostTask extends AsyncTask {

    private Context context;
    private HttpCallback resultListener;
    private CancelListener cancelListener;
    public HttpPostTask(Activity activity) {
        // When the activity is nested inside a parent activity, the parent serves as the context
        // for preferences, string resources and callbacks.
        this.context = activity.getParent() != null ? activity.getParent() : activity;
    }

    /**
     * Error replacement object holding only "result" and "msg", with no "statusCode" key; a
     * JSONException is logged and the partly filled object is still returned.
     */
    private JSONObject buildJsonResult(int result, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("msg", msg);
        } catch (JSONException e1) {
            AppUtil.logError("AsyncHttpPost" + e1.toString());
        }
        return json;
    }

    /**
     * Returns a non-null object: the parsed body plus "statusCode" on 200, only "statusCode" on
     * any other status, or whatever was built before an exception such as a non-JSON body.
     */
    private JSONObject parseResponse(HttpResponse response) {
        JSONObject json = new JSONObject();

        try {
            HttpEntity httpEntity = response.getEntity();
            // 文件长度
            long length = httpEntity.getContentLength();
            // 输入流
            InputStream is = httpEntity.getContent();
            //请求状态码
            int httpStatus = response.getStatusLine().getStatusCode();
            // A body is read only for status 200, so on other statuses the progress callback never
            // fires.
            if (is != null && httpStatus == 200) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[128];
                int bitRead = 0;
                int totalLenth = 0;
                while ((bitRead = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, bitRead);
                    // 计算总读取字节数量
                    totalLenth += bitRead;
                    // 计算完成百分比并更新进度
                    if (length > 0) {
                        // Worked example: with a Content-Length of 1000 and a first chunk of 128
                        // bytes, rate is (int)(0.128 × 100) = 12; an unknown length (-1) skips
                        // progress entirely.
                        int rate = (int) (((float) totalLenth / length) * 100);
                        // 更新ui界面 进度条
                        publishProgress(new Integer[]{rate});
                    }
                }
                baos.flush();

                // The body is always decoded as UTF-8, whatever charset the response declares.
                String jsonStr = baos.toString("utf-8");
                json = new JSONObject(jsonStr);

                baos.close();

            }
            // Added after parsing so handleResult can branch on it; a "statusCode" key sent by the
            // server is overwritten.
            json.put("statusCode", httpStatus);

        } catch (Exception e) {
            AppUtil.logVerbose("AsyncHttpPost" + e.toString());
        }

        return json;
    }

    /**
     * url[0] is the endpoint and url[1] the JSON body text; any exception before parsing leaves
     * the result null, which handleResult treats as a connectivity or server failure.
     */
    protected JSONObject sendRequest(String... url) {
        JSONObject json = null;
        HttpSession session = HttpSession.createDefault(AppConfig.appName);
        try {
            HttpPost request = new HttpPost(url[0]);

            StringEntity postBody = new StringEntity(url[1], "utf-8");
            postBody.setContentType("application/json;charset=UTF-8");
            postBody.setContentEncoding("UTF-8");
            request.setEntity(postBody);

            SharedPreferences spf = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            // Credentials are attached only when the "login" flag is stored; getPort returns -1
            // for a URL without an explicit port, which AuthScope treats as any port, and the
            // realm must match "114-server".
            if (spf.getBoolean("login", false)) { 
                URL uurl = new URL(url[0]);
                UsernamePasswordCredentials upc = new UsernamePasswordCredentials(spf.getString("usr", "nobody"),
                        spf.getString("pass", ""));
                String host = uurl.getHost();
                int port = uurl.getPort();
                AuthScope scope = new AuthScope(host, port, "114-server");
                BasicCredentialsProvider credsProvider = new BasicCredentialsProvider();
                credsProvider.setCredentials(scope, upc);
                session.setCredentials(credsProvider);
            }

            HttpResponse response = session.execute(request);
            json = parseResponse(response);

        } catch (Exception e) {
            AppUtil.logVerbose("AsyncHttpGet error: " + e.getMessage());
        } finally {
            // Runs after parseResponse has fully read the body, and also on failure, so the
            // per-request connection manager is always released.
            session.shutdown2();
        }
        return json;
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public void setResultListener(HttpCallback listener) {
        this.resultListener = listener;
    }

    /**
     * Maps outcomes to what the listener receives: null becomes 691 with no network or 404
     * otherwise, status 401 and 500 get their own messages, any other non-200 becomes -1, and a
     * 200 object passes through unchanged; for example, a 403 response yields
     * {"result":-1,"msg":serviceError}.
     */
    protected void handleResult(JSONObject json) {
        if (json == null) {
            if (!AppUtil.isNetworkConnected(context)) {
                json = buildJsonResult(691, context.getString(R.string.networkError1));
            } else {
                json = buildJsonResult(404, context.getString(R.string.serviceError));
            }
        } else if (AppUtil.optInt(json, "statusCode") == 401) {
            json = buildJsonResult(401, context.getString(R.string.loginNeed));
        }  else if (AppUtil.optInt(json, "statusCode") == 500) {
            json = buildJsonResult(500, context.getString(R.string.serviceError500));
        } else if (AppUtil.optInt(json, "statusCode") != 200) {
            json = buildJsonResult(-1, context.getString(R.string.serviceError));
        }

        resultListener.onResult( context, json);
    }

    /**
     * Called on the UI thread; only the first published value is forwarded.
     */
    protected void handleProgress(Integer... values) {
        resultListener.onProgress(values[0]);

            super.onProgressUpdate(values);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The parameters are cast to String[], so the caller must pass a String array itself;
        // varargs such as execute(url, body) would arrive as an Object[] and fail the cast.
        Object json = sendRequest((String[]) params);
        return json;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (cancelListener != null) {
            cancelListener.onCancel(context);
            AppUtil.logVerbose("用户取消了服务器访问！");
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(Object json) {
        handleResult((JSONObject) json);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // publishProgress always supplies an Integer[], so this cast holds.
        handleProgress((Integer[])values);

    }



}
