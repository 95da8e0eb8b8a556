/*
 * POSTs a JSON string in the background with caller-chosen timeouts and returns the response as a
 * JSON object. sendRequest reads the whole body at once, so no progress is published. On a non-200
 * status it builds an object holding the status code and status line. Any exception yields null.
 * handleResult then normalizes errors on the UI thread and calls the result listener, which must
 * be set before execute. Unlike the other POST tasks, a null result counts as a server error
 * whenever the context is MainActivity, and status 500 gets no message of its own.
 */
package com.quameza.android114.common.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.MainActivity;
import com.quameza.android114.ui.R;

import java.io.ByteArrayOutputStream;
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
 * 通过网络读数据，返回json对象
 * 
 */
public class JsonRequestTask extends AsyncTask {
    /**保存其父类的或父类实例的参考对象*/
	private Context context;
	/**
	 * Required: handleResult calls it without a null check.
	 */
	private HttpCallback resultListener;
	private CancelListener cancelListener;
	/**
	 * Both timeouts stay 0 unless setTimeouts is called, and HttpClient treats 0 as no timeout, so
	 * an unresponsive server can block the task indefinitely.
	 */
	private int connectTimeout;
	private int soTimeout;

	public JsonRequestTask(Activity activity) {
		this.context = activity.getParent() != null ? activity.getParent() : activity;
	}

	/**
	 * Builds the replacement object from result and msg; a JSONException is ignored and the
	 * partial object is returned.
	 */
	private JSONObject buildJsonResult(int result, String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("result", result);
			json.put("msg", msg);
		} catch (JSONException e1) {
			
		}

		return json;
	}

	protected JSONObject sendRequest(String... url) {
		JSONObject json = null;
		// Uses the timeouts stored by setTimeouts, which must be called before execute to take
		// effect.
		HttpSession session = HttpSession.create(AppConfig.appName, connectTimeout, soTimeout);
		try {
			HttpPost request = new HttpPost(url[0]);

			StringEntity postBody = new StringEntity(url[1], "utf-8");
			postBody.setContentType("application/json;charset=UTF-8");
			postBody.setContentEncoding("UTF-8");
			request.setEntity(postBody);

			SharedPreferences spf = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			// Stored credentials are scoped to the URL's host, port (-1 meaning any) and the
			// "114-server" realm.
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

			int httpStatus = response.getStatusLine().getStatusCode();

			if (httpStatus == 200) {		// 正常访问
				// 读取json数据
				HttpEntity httpEntity = response.getEntity();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				// writeTo copies the entire entity into memory; a body that is not valid JSON
				// throws on the next parse and leads to a null result.
				httpEntity.writeTo(baos);
				baos.flush();

				String jsonStr = baos.toString("utf-8");
				json = new JSONObject(jsonStr);

				baos.close();
				// statusCode is added so handleResult can recognize a 200 response and pass it
				// through unchanged.
				json.put("statusCode", httpStatus);
			} else {
				json = new JSONObject();
				json.put("statusCode", httpStatus);
				// The status line text, for example "HTTP/1.1 404 Not Found", is kept only for
				// logging; handleResult replaces this object anyway.
				json.put("msg", response.getStatusLine().toString());
				AppUtil.logVerbose("AsyncHttpGet error: " + json.toString());
			}			
		} catch (Exception e) {
			AppUtil.logVerbose("AsyncHttpGet error: " + e.getMessage());
			// The finally block still shuts the session down before this null is returned.
			return null;
		} finally {
			session.shutdown2();
		}

		return json;
	}

	public void setTimeouts(int connectTimeout, int soTimeout) {
		this.connectTimeout = connectTimeout;
		this.soTimeout = soTimeout;	
	}

	public void setCancelListener(CancelListener listener) {
		this.cancelListener = listener;
	}
	
    public void setResultListener(HttpCallback mHttpListener) {
        this.resultListener = mHttpListener;
    }

	protected void handleResult(JSONObject json) {
		if (json == null) {
            // context is always an Activity from the constructor, so the cast holds; with
            // MainActivity the 404 message is chosen even when offline.
            if (AppUtil.isNetworkConnected((Activity) context) || context.getClass().equals(MainActivity.class)){
                json = buildJsonResult(404, context.getString(R.string.serviceError));
            } else {
                json = buildJsonResult(691, context.getString(R.string.networkError1));
            }
		} else if (AppUtil.optInt(json, "statusCode") == 401) {
			json = buildJsonResult(401, context.getString(R.string.loginNeed));
		} else if (AppUtil.optInt(json, "statusCode") != 200) {
			json = buildJsonResult(-1, context.getString(R.string.serviceError));
		}
		resultListener.onResult(context, json);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The parameters must be passed as a String[] of URL and body, or the cast fails.
		Object json = sendRequest((String[]) params);
		return json;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (cancelListener != null) {
			cancelListener.onCancel(context);
		}
	}
	
	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(Object json) {
		handleResult((JSONObject) json);
	}	

}
