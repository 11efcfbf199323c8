/*
 * Holds the single shared OkHttpClient and a main-thread Handler for the network layer, and offers
 * static entry points that create GET and POST request builders, pass download requests to
 * RequestDispatcher, and cancel by tag. The client is built lazily on the first getOkHttpClient()
 * call, with 60-second timeouts, retry on connection failure, a hostname verifier and a TLS socket
 * factory; later calls return the same instance. ProgressRequestBody and CallExecutor post their
 * callbacks through getHandler(), so callers receive progress and results on the main thread.
 */
package com.zenlenix.network;

import android.os.Handler;
import android.os.Looper;

import com.zenlenix.network.dispatch.RequestCallback;
import com.zenlenix.network.dispatch.RequestDispatcher;
import com.zenlenix.network.log.HttpLoggingInterceptor;
import com.zenlenix.network.request.GetRequest;
import com.zenlenix.network.request.PostRequest;
import com.zenlenix.network.ssl.SslUtils;
import com.zenlenix.network.ssl.TlsSocketFactory;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.SSLContext;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class HttpManager {

    public static HashMap<Object, Call> callsByTag = new HashMap<>();
    public static List<Object>          tags      = new ArrayList<>();

    private OkHttpClient         okHttpClient;
    private Handler              mainHandler;
    private static Map<String, String> defaultHeaders = new HashMap<>();

    /**
     * Binds the handler to the main looper, so anything posted through getHandler() runs on the UI
     * thread whichever thread posts it.
     */
    public HttpManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static HttpManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance on the first getInstance()
     * call, and class initialization guarantees it is created once.
     */
    private static class InstanceHolder {
        private static HttpManager instance = new HttpManager();
    }


    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /**
     * Unlike get and post, no builder is returned: url, local path, tag and callback go straight
     * to RequestDispatcher.
     */
    public static void request(String url, String localPath, Object tag, RequestCallback callback) {
        RequestDispatcher.dispatch(url, localPath, tag, callback);
    }

    /**
     * Null arguments to init select the platform's default key managers, trust managers and random
     * source; the resulting socket factory is wrapped in TlsSocketFactory and paired with
     * SslUtils.trustManager.
     */
    private void setupSsl(OkHttpClient.Builder builder) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        builder.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()), SslUtils.trustManager);
    }

    /**
     * 根据tag取消网络请求
     */
    public static void cancel(Object tag) {
        // Cancellation is delegated to RequestDispatcher; cancelByTag below instead cancels OkHttp
        // calls directly.
        RequestDispatcher.cancel(tag);
    }

    /**
     * Cancels every queued and running call on the shared client whose request tag equals the
     * given one; a null tag cancels nothing, and tags are matched with equals rather than
     * identity.
     */
    public void cancelByTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }

    public Handler getHandler() {
        return mainHandler;
    }

    /**
     * Lazily built and cached in okHttpClient; 60 * 1000 ms gives 60 seconds each for read, write
     * and connect.
     */
    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("pie_log_netWork");
            loggingInterceptor.setLevel(HttpLoggingInterceptor.LogLevel.BODY);
            loggingInterceptor.setLogLevel(Level.INFO);

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .hostnameVerifier(SslUtils.hostnameVerifier);
            setupSsl(builder);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }
}
