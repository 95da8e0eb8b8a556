/*
 * Sends a JSON body by HTTP POST on a background thread and only logs the response status code.
 * The task is executed with the URL as the first string and the JSON text as the second;
 * doInBackground passes them to postJson, which builds the request, attaches credentials from the
 * "userInfo" preferences when the user is logged in, and shuts the session down in a finally
 * block. postJson returns null on every path, so onPostExecute hands null to handleResult, which
 * subclasses can override.
 */
package com.quameza.android114.common.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.util.AppUtil;

import java.net.URL;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.json.JSONObject;

/**
 * 异步提交JSON请求的任务，只记录响应状态码
 * 
 */
public class PostJsonTask extends AsyncTask {
	private Context context;

	public PostJsonTask(final Context ctx) {
		context = ctx;
	}

	/**
	 * 访问服务端
	 */
	protected JSONObject postJson(String... returnInfo) {
		// A new session is made for each call and released in the finally block, so every request
		// opens and closes its own client.
		HttpSession httpSession = HttpSession.createDefault(AppConfig.appName);
		try {
			HttpPost request = new HttpPost(returnInfo[0]);
			// The body is encoded as UTF-8 and labelled as JSON so that the server reads non-ASCII
			// text correctly.
			StringEntity se = new StringEntity(returnInfo[1], "utf-8");
			se.setContentType("application/json;charset=UTF-8");
			se.setContentEncoding("UTF-8");
			request.setEntity(se);

			SharedPreferences userInfo = context.getSharedPreferences(
					"userInfo", 0);
			Boolean logon = userInfo.getBoolean("login", false);
			// Credentials are attached only when the "login" preference is true; the user defaults
			// to "nobody" and the password to empty.
			if (logon) {
				URL connUrl = new URL(returnInfo[0]);

				UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
						userInfo.getString("usr", "nobody"),
						userInfo.getString("pass", ""));

				String host = connUrl.getHost();
				// URL.getPort gives -1 when the URL has no explicit port, and that value goes into
				// the AuthScope as it is.
				int port = connUrl.getPort();
				// The scope ties these credentials to this host, this port and the "114-server"
				// realm.
				AuthScope scope = new AuthScope(host, port, "114-server");
				BasicCredentialsProvider credProvider = new BasicCredentialsProvider();
				credProvider.setCredentials(scope, creds);
				httpSession.setCredentials(credProvider);

			}
			// 执行
			AppUtil.logVerbose("NoneResultPost: "
					+ httpSession.execute(request).getStatusLine().getStatusCode());
			// The response body is never read; only the status code above is logged.
			return null;

		} catch (Exception e) {
			// Any failure, such as a malformed URL or a network error, is only logged, and the
			// method then returns null.
			AppUtil.logVerbose("AsyncHttpGet error: " + e.getMessage());
		} finally {
			httpSession.shutdown2();
		}
		return null;
	}

	/**
	 * By default this forwards to AsyncTask's onPostExecute; subclasses override it to act on the
	 * result.
	 */
	protected void handleResult(JSONObject result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(Object... params) {
		return postJson((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((JSONObject) result);
	}
}
