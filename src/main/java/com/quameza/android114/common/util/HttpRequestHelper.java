/*
 * Sends a JSON string as an HTTP POST through an HttpSession created for each call. executePost
 * builds the request first. If the stored preferences mark the user as logged in, it attaches
 * username and password credentials scoped to the target host, port and a fixed realm. Then it
 * executes the request. Any exception thrown while setting up credentials is passed on as itself,
 * even checked ones that the helper does not declare.
 */
package com.quameza.android114.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.http.HttpSession;

import java.io.IOException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;

/**
 * 有关通信部分的帮助类
 */
public class HttpRequestHelper {

	/**
	 * 执行HTTP POST请求
	 * @param context 运行上下文
	 * @param address 请求地址
	 * @param formData 请求体(JSON)
	 * @return
	 */
	public static HttpResponse executePost(Context context, String address,
			String formData) throws IOException {
		HttpSession session = HttpSession.createDefault(AppConfig.appName);
		HttpPost post = buildPostRequest(address, formData);
		// Credentials are set on the session before execute so that this request can use them.
		applyCredentials(context, address, session);
		HttpResponse response = session.execute(post);
		return response;
	}

	private static HttpPost buildPostRequest(String address, String formData) {
		HttpPost post = new HttpPost(address);
		// The body is encoded as UTF-8 bytes, and the content type marks it as JSON in UTF-8.
		StringEntity data = new StringEntity(formData, "utf-8");
		data.setContentType("application/json;charset=UTF-8");
		data.setContentEncoding("UTF-8");
		post.setEntity(data);
		return post;
	}

	private static void applyCredentials(Context context, String address,
			HttpSession session) {
		try {
			SharedPreferences preferences = context.getSharedPreferences(
					"userInfo", Context.MODE_PRIVATE);
			// When "login" is absent or false, no credentials are attached. A missing user or
			// password falls back to "nobody" and "".
			boolean hasLogon = preferences.getBoolean("login", false);
			if (hasLogon) {
				URL parsedUrl = new URL(address);
				UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
						preferences.getString("usr", "nobody"),
						preferences.getString("pass", ""));
				String realm = "114-server";
				String theHost = parsedUrl.getHost();
				// getPort returns -1 when the address has no explicit port, and in AuthScope -1
				// matches any port.
				int thePort = parsedUrl.getPort();
				AuthScope executionScope = new AuthScope(theHost, thePort, realm);
				BasicCredentialsProvider provider = new BasicCredentialsProvider();
				provider.setCredentials(executionScope, credentials);
				session.setCredentials(provider);
			}
		} catch (Throwable thr) {
			// Catches everything, including MalformedURLException from new URL, and throws it
			// again through rethrow, so a checked exception escapes as itself.
			throw rethrow(thr);
		}
	}

	// 不经声明地原样抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original Throwable is thrown unchanged; the
		// RuntimeException return type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}
