/*
 * OkHttp interceptor that logs each call to a java.util.logging Logger named by the tag, at a
 * configurable Level. At BODY it logs the method and URL before sending. After the answer it logs
 * the status code, the URL and up to 64 KiB of the body. At NONE, the default, the request passes
 * through untouched.
 */
package com.zenlenix.network.log;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each call under a tag: at BODY the request line, the answer's code and its body. */
public class HttpLoggingInterceptor implements Interceptor {

    public enum LogLevel {
        NONE, BODY
    }

    private final Logger logger;
    private LogLevel level = LogLevel.NONE;
    private Level logLevel = Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public void setLogLevel(Level logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Proceeds without logging, so no body is peeked at this level.
        if (level == LogLevel.NONE) return chain.proceed(request);
        logger.log(logLevel, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // peekBody copies at most 64 * 1024 = 65536 bytes without consuming the response, so the
        // caller can still read the full body. Longer bodies are cut off in the log.
        logger.log(logLevel, "<-- " + response.code() + " " + request.url() + " " + response.peekBody(64 * 1024).string());
        return response;
    }
}
