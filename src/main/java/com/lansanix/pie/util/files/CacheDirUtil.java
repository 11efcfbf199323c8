package com.lansanix.pie.util.files;

import android.content.Context;

import com.lansanix.pie.PiE;

import java.io.File;

/**
 * Where the app caches files: the external cache dir (the internal one when there is none), with
 * a folder per use ("pie_game" holds downloaded game zips and their unzipped folders).
 */
public class CacheDirUtil {

    private static File root(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** The cache root, ending with a separator. */
    public static String getBasePath() {
        return root(PiE.Companion.getPieContext()).getAbsolutePath() + File.separator;
    }

    /** The voice cache folder, ending with a separator. */
    public static String getCacheDir() {
        return getBasePath() + "voice" + File.separator;
    }

    /** The voice recording folder, ending with a separator. */
    public static String getDir() {
        return getBasePath() + "record" + File.separator;
    }

    /** The path of name in the cache folder dir, which is created if missing. */
    public static String getPath(Context context, String dir, String name) {
        File folder = new File(root(context), dir);
        folder.mkdirs();
        return new File(folder, name).getAbsolutePath();
    }

    public static String getCacheFile(Context context, String dir, String name) {
        return getPath(context, dir, name);
    }

    public static String buildCachePath(Context context, String dir, String name) {
        return getPath(context, dir, name);
    }

    public static String getCachePath(Context context, String dir, String name) {
        return getPath(context, dir, name);
    }

    public static String getCacheFilePath(Context context, String dir, String name) {
        return getPath(context, dir, name);
    }

    /** The last path segment of url, without a query. */
    public static String getFileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileNameFromUrl(String url) {
        return getFileName(url);
    }

    /** The file name without its extension: the folder a zip is unpacked to. */
    public static String getUnzipName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public static String getUnzipDirName(String fileName) {
        return getUnzipName(fileName);
    }

    public static String getDirName(String fileName) {
        return getUnzipName(fileName);
    }

    public static String stripExtension(String fileName) {
        return getUnzipName(fileName);
    }
}
