/*
 * Provides file helpers that walk directories recursively for deletion and size, and shrink
 * pictures to JPEG with BitmapFactory sampling.
 */
package com.lansanix.pie.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.Formatter;

import com.lansanix.pie.PiE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Longest side in pixels that compressFile aims for.
     */
    private static final int MAX_SIDE = 1280;

    /** Deletes what is inside the folder at path, and the folder too when deleteSelf. */
    public static void deleteDir(String path, boolean deleteSelf) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            // Depth-first: a subfolder is emptied before it is deleted, since File.delete removes
            // only empty folders.
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child.getPath(), true);
                } else {
                    child.delete();
                }
            }
        }
        // With deleteSelf false the folder stays, now empty.
        if (deleteSelf) {
            dir.delete();
        }
    }

    /** The size of everything under dir, as text such as "1.20 MB". */
    public static String getDirSizeText(File dir) {
        return Formatter.formatFileSize(PiE.Companion.getPieContext(), sizeOf(dir));
    }

    private static long sizeOf(File file) {
        // A null or missing file counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Writes the picture at srcPath, scaled to at most 1280 px a side, as a JPEG to destPath. */
    public static File compressFile(String srcPath, String destPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the picture's width and height without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // Doubles the sample until the longest side fits: 4000 x 3000 goes 1, 2, 4, giving about
        // 1000 x 750. If the file is not a picture, both sides are -1, so the sample stays 1 and
        // the decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + srcPath);
        }
        File dest = new File(destPath);
        try (OutputStream out = new FileOutputStream(dest)) {
            // JPEG at quality 80, whatever the source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            // The bitmap is freed even when writing fails.
            bitmap.recycle();
        }
        return dest;
    }
}
