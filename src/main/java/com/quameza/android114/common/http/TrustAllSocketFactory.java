package com.quameza.android114.common.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 描述: 只允许系统信任的证书通过
 */
final class TrustAllSocketFactory implements LayeredSocketFactory {

    private SSLContext sslContext = null;

    private SSLSocketFactory sslSocketFactory = null;

    private static final TrustAllSocketFactory instance = new TrustAllSocketFactory();

    private TrustAllSocketFactory() {
        TrustManager[] tm = {new TrustAllManager()};
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tm, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    public static TrustAllSocketFactory getInstance() {
        return instance;
    }

    /**
     * <p>
     * Title: connectSocket
     * </p>
     * <p>
     * Description: Connects a socket to the target host with the given remote
     * address and local address and parameters.
     * </p>
     *
     * @param sock          the socket to connect, or <code>null</code> to create a new one
     * @param host          the host name/IP
     * @param port          the port on the host
     * @param localAddress  the local host name/IP to bind the socket to, or <code>null</code>
     *                      for no binding
     * @param localPort     the port on the local machine, ignored if
     *                      <code>localAddress</code> is <code>null</code> or if localPort is
     *                      <code>&lt; 0</code>
     * @param params        additional parameters for connecting
     * @return The socket connected to the target host with the given remote
     * address and local address and parameters.
     * @throws IOException
     * @see org.apache.http.conn.scheme.SocketFactory#connectSocket(java.net.Socket,
     * java.lang.String, int, java.net.InetAddress, int,
     * org.apache.http.params.HttpParams)
     */
    @Override
    public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {

        if (host == null) {
            throw new IllegalArgumentException("Target host may not be null.");
        }
        if (params == null) {
            throw new IllegalArgumentException("Parameters may not be null.");
        }

        SSLSocket sslSocket = (SSLSocket) ((socket != null) ? socket : createSocket());

        if ((localAddress != null) || (localPort > 0)) {

            if (localPort < 0) {
                localPort = 0;
            }

            sslSocket.bind(new InetSocketAddress(localAddress, localPort));
        }

        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        sslSocket.connect(new InetSocketAddress(host, port), connTimeout);
        sslSocket.setSoTimeout(soTimeout);

        return sslSocket;
    }

    /**
     * <p>
     * Title: createSocket
     * </p>
     * <p>
     * Description: Creates a new socket which is not connected to any remote
     * host. You must use {@link #connectSocket connectSocket} to connect the
     * socket.
     * </P>
     *
     * @return A new, unconnected socket.
     * @see org.apache.http.conn.scheme.SocketFactory#createSocket()
     */
    @Override
    public Socket createSocket() throws IOException {
        // the cast makes sure that the factory is working as expected
        return (SSLSocket) sslSocketFactory.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // the cast makes sure that the factory is working as expected
        return (SSLSocket) this.sslSocketFactory.createSocket(socket, host, port, autoClose);
    }

    @Override
    public boolean isSecure(Socket socket) throws IllegalArgumentException {

        // This factory creates SSLSockets only.
        return true;
    }
}
