package com.quameza.android114.common.http;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * The session's HttpClient: runs on the connection manager and the parameters (timeouts, buffer,
 * no redirects, user agent) that HttpSession sets up.
 */
class ConfiguredHttpClient extends DefaultHttpClient {

    ConfiguredHttpClient(ClientConnectionManager connectionManager, HttpParams params) {
        super(connectionManager, params);
    }
}
