// Replacement for the AndroidVideoCache library (com.danikula.videocache), written from the app's
// calls. A pass-through that still caches: getProxyUrl hands back the cached file once a url has
// been fetched whole, and otherwise the url itself while the file downloads in the background.
// The cache keeps at most maxCacheFilesCount files and maxCacheSize bytes, dropping the oldest used.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike the library, this runs no local proxy: an uncached http or https url comes back unchanged
 * rather than as a local proxy address, so playback streams straight from the network while a
 * separate download fills the cache, and any other url is returned as given and never cached.
 */
public class HttpProxyCacheServer {
    private final File cacheDir;
    private final int maxFilesCount;
    private final long maxSize;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();
    private final Set<String> downloading = new HashSet<>();

    private HttpProxyCacheServer(Builder builder) {
        cacheDir = builder.cacheDir;
        maxFilesCount = builder.maxFilesCount;
        maxSize = builder.maxSize;
        cacheDir.mkdirs();
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        // The download starts as soon as the url is asked for, whereas the library caches only
        // once the player reads from its proxy address, so a url asked for but never played is
        // still fetched whole.
        startDownload(url);
        return url;
    }

    public synchronized void registerCacheListener(CacheListener listener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(url, list);
        }
        list.add(listener);
        File file = cacheFile(url);
        if (file.exists()) {
            listener.onCacheAvailable(file, url, 100);
        }
    }

    public synchronized void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    private synchronized void startDownload(final String url) {
        if (!(url.startsWith("http://") || url.startsWith("https://")) || !downloading.add(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File target = cacheFile(url);
                File part = new File(target.getPath() + ".download");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    long total = conn.getContentLength();
                    long done = 0;
                    int lastPercent = -1;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent && percent < 100) {
                                lastPercent = percent;
                                notifyListeners(part, url, percent);
                            }
                        }
                    } finally {
                        conn.disconnect();
                    }
                    if (part.renameTo(target)) {
                        notifyListeners(target, url, 100);
                        trim();
                    }
                } catch (Exception e) {
                    part.delete();
                } finally {
                    synchronized (HttpProxyCacheServer.this) {
                        downloading.remove(url);
                    }
                }
            }
        });
    }

    private void notifyListeners(final File file, final String url, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<CacheListener> copy;
                synchronized (HttpProxyCacheServer.this) {
                    List<CacheListener> list = listeners.get(url);
                    copy = list == null ? new ArrayList<CacheListener>() : new ArrayList<>(list);
                }
                for (CacheListener listener : copy) {
                    listener.onCacheAvailable(file, url, percent);
                }
            }
        });
    }

    /** Deletes the least recently used files until both limits hold. */
    private synchronized void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) return;
        List<File> complete = new ArrayList<>();
        long size = 0;
        for (File f : files) {
            if (!f.getName().endsWith(".download")) {
                complete.add(f);
                size += f.length();
            }
        }
        File[] sorted = complete.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        int count = sorted.length;
        for (File f : sorted) {
            if (count <= maxFilesCount && size <= maxSize) break;
            size -= f.length();
            count--;
            f.delete();
        }
    }

    private File cacheFile(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            name = sb.toString();
        } catch (Exception e) {
            name = Integer.toHexString(url.hashCode());
        }
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0 && path.length() - dot <= 5) {
            name += path.substring(dot);
        }
        return new File(cacheDir, name);
    }

    public static final class Builder {
        private final File cacheDir;
        private int maxFilesCount = Integer.MAX_VALUE;
        private long maxSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            cacheDir = new File(base, "video-cache");
        }

        public Builder maxCacheFilesCount(int count) {
            maxFilesCount = count;
            return this;
        }

        public Builder maxCacheSize(long bytes) {
            maxSize = bytes;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
