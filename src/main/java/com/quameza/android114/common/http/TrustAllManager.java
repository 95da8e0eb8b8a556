/*
 * Implements X509TrustManager by handing server certificate checks and the accepted-issuer list to
 * the platform's default trust manager. That manager is built from the default algorithm and the
 * system key store.
 */
package com.quameza.android114.common.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 证书管理规则管理器：证书交给系统默认的信任管理器检查
 */
 class TrustAllManager implements X509TrustManager {
    private final X509TrustManager systemManager;

    TrustAllManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Takes the first manager the factory returns and assumes it is an X509TrustManager.
            systemManager = (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            // A missing algorithm or failed init is rethrown unchecked, so construction either
            // yields a usable delegate or fails outright.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Throws CertificateException for any chain the system trust store rejects, aborting the
        // handshake.
        systemManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemManager.getAcceptedIssuers();
    }
}
