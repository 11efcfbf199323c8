/*
 * Looks up, once when the class loads, the platform's default X509 trust manager and HTTPS host
 * name verifier and exposes both as static constants.
 */
package com.zenlenix.network.ssl;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** The platform's default trust manager and host name verifier, for HttpManager's client. */
public final class SslUtils {

    /**
     * This runs during static initialisation, so a null from the lookup stays null for as long as
     * the class is loaded.
     */
    public static final X509TrustManager trustManager = defaultTrustManager();
    public static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    private SslUtils() {
    }

    /**
     * A null KeyStore makes the factory use the platform's default trust store. The first
     * X509TrustManager among its managers is returned. The result is null when none is found or
     * any step throws; in that case the stack trace is printed first.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) return (X509TrustManager) manager;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
