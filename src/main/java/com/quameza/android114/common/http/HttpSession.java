/*
 * Wraps a DefaultHttpClient configured with connect and read timeouts, an 8 KB socket buffer, no
 * stale-connection checking, redirects turned off and an optional user agent. Plain http on port
 * 80 and https on port 443 are routed through a thread-safe connection manager. The expected call
 * order is create or createDefault, then setCredentials if needed, then execute, then shutdown2.
 * With redirects off, a 3xx response comes back as-is and the calling tasks see it as a non-200
 * status.
 */
package com.quameza.android114.common.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 封装HttpClient的http会话
 */

public final class HttpSession {

    /**
     * A single client per session; its connection manager is shut down by shutdown2, after which
     * this session should not execute again.
     */
    private final DefaultHttpClient httpClient;

    private HttpSession(ClientConnectionManager connectionManager, HttpParams params) {

        this.httpClient = new ConfiguredHttpClient(connectionManager, params);
    }

    public static HttpSession createDefault(String userAgent) {
        // Both timeouts are 10000 ms, so a dead server fails within about 10 s for connecting and
        // 10 s for each read.
        return create(userAgent, 10000, 10000);
    }

    public static HttpSession create(String userAgent, int connTimeout, int soTimeout) {
        // 基本参数
        HttpParams params = new BasicHttpParams();
        // 关闭旧连接检查
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        // 设置连接超时时间
        HttpConnectionParams.setConnectionTimeout(params, connTimeout);
        // 设置 Socket 超时时间
        HttpConnectionParams.setSoTimeout(params, soTimeout);
        // 设置 套接字缓存大小
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        // 禁止重定向
        HttpClientParams.setRedirecting(params, false);

        // With a null user agent the library default is left in place.
        if (userAgent != null) {
            HttpProtocolParams.setUserAgent(params, userAgent);
        }
        // 设置连接管理器
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // The platform's default SSL socket factory handles https, so certificate checking follows
        // the system trust store.
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // The same params are shared by the connection manager and the client, so the timeouts
        // apply to both.
        ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);

        return new HttpSession(connectionManager, params);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        // Throws IOException on network failure; the caller is responsible for consuming the
        // response entity.
        return httpClient.execute(request);
    }

    public void shutdown2() {
        // Closes all pooled connections; both POST tasks call this in finally, after reading the
        // body.
        getConnectionManager().shutdown();
    }

    public void setCredentials(CredentialsProvider credentialsProvider) {
        // Replaces any earlier provider, so credentials from one call do not combine with
        // another's.
        httpClient.setCredentialsProvider(credentialsProvider);
    }

    public ClientConnectionManager getConnectionManager() {

        return httpClient.getConnectionManager();
    }

}
