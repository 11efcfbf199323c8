/*
 * Declares three overloads of one callback, told apart by their parameters: WebView with URL and
 * favicon, WebView with URL, and an SSL error with its handler.
 */
package com.paytm.pgsdk.easypay.b;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public interface b_2 {
    public void a(WebView view, String url, Bitmap favicon);
    public void a(WebView view, String url);
    public void a(WebView view, SslErrorHandler handler, SslError error);
}
