/*
 * Serves files from disk over HTTP on the loopback address. Only GET is answered. "/" maps to
 * index.html in basePath, and any other path is opened as given and served only if its canonical
 * form lies inside basePath. The content type is chosen from the file extension, and every other
 * case gets a plain 404.
 */
package com.lansanix.pie.game;

import android.text.TextUtils;
import android.util.Log;

import com.lansanix.pie.util.LogUtils2;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地 HTTP 服务，按请求路径读取文件
 */
public class LocalWebServer extends NanoHTTPD {

    /**
     * Root directory of the served files. It is static and shared by all instances, and serve
     * returns null while it is empty, so it has to be set before requests arrive.
     */
    public static String basePath = "";//root
    public static String localServerUrl = "http://127.0.0.1:";

    public LocalWebServer(int port) {
        super("127.0.0.1", port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri;
        String mimeTypes = "text/plain";
        Method method = session.getMethod();
        uri = session.getUri();
        InputStream inputStream = null;
        // Non-GET methods leave inputStream null and get the 404 below.
        if (method.toString().equalsIgnoreCase("GET")) {
            String realPath;
            if (uri.equals("/")) {
                realPath = "index.html";
            } else {
                // The URI is used directly as a file path, so it has to be the absolute path of a
                // file under basePath. With basePath "/data/game", "/data/game/js/a.js" is served
                // as text/javascript.
                realPath = uri;
                try {
                    // The extension checks are case-sensitive, so "a.PNG" keeps text/plain.
                    if (uri.endsWith(".js")) {
                        mimeTypes = "text/javascript";
                    } else if (uri.endsWith(".css")) {
                        mimeTypes = "text/css";
                    } else if (uri.endsWith(".html")) {
                        mimeTypes = "text/html";
                    } else if (uri.endsWith(".jpeg")) {
                        mimeTypes = "image/jpeg";
                    } else if (uri.endsWith(".png")) {
                        mimeTypes = "image/png";
                    } else if (uri.endsWith(".jpg")) {
                        mimeTypes = "image/jpeg";
                    } else if (uri.endsWith(".svg")) {
                        mimeTypes = "image/svg+xml";
                    } else if (uri.endsWith(".json")) {
                        mimeTypes = "application/json";
                    } else if (uri.endsWith(".mp3")) {
                        mimeTypes = "audio/mp3";
                    } else if (uri.endsWith(".bin")) {
                        mimeTypes = "text/bin";
                    } else if (uri.endsWith(".atlas")) {
                        mimeTypes = "text/atlas";
                    } else if (uri.endsWith(".ani")) {
                        mimeTypes = "text/ani";
                    }
                } catch (Exception e) {
                    LogUtils2.logError("23132123123123132");
                    LogUtils2.logError(e.getMessage());
                }
            }
            // With no basePath there is nothing to check paths against, and NanoHTTPD receives a
            // null response.
            if (TextUtils.isEmpty(basePath)) {
                return null;
            }
            int baseIndex = realPath.indexOf(basePath);
            String subPath = baseIndex >= 0 ? realPath.substring(Math.min(realPath.length(), baseIndex + basePath.length() + 1)) : realPath;
            LogUtils2.logDebug("rvw====path:"+realPath);
            LogUtils2.logDebug("rvw=====sub:"+subPath);
            try {
                File f = uri.equals("/") ? new File(basePath, realPath) : new File(realPath);
                // Throwing FileNotFoundException sends a rejected path down the same route as IO
                // errors: it is logged, inputStream stays null, and the client gets 404.
                if (!isInsideBasePath(f)) {
                    throw new FileNotFoundException(uri);
                }
                inputStream = new FileInputStream(f);
            } catch (IOException e) {
                Log.w("Httpd", e.toString());
            }
        }
        if (inputStream == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not Found");
        }
        try {
            // The length comes from available(), which for a newly opened file stream normally
            // equals the file size.
            return newFixedLengthResponse(Response.Status.OK, mimeTypes, inputStream, inputStream.available());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks, so "/data/game/../etc/x" is compared as
     * "/data/etc/x" and rejected. The separator added to the prefix stops "/data/game2/x" from
     * matching a base of "/data/game".
     */
    private static boolean isInsideBasePath(File f) throws IOException {
        String base = new File(basePath).getCanonicalPath();
        String target = f.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }
}
