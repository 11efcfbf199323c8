/*
 * Unpacks a zip archive into a folder while keeping every entry inside it. unzip walks the
 * ZipFile's entries, resolves each against the target folder, creates folders for directory
 * entries and for the parents of file entries, and copies each file's bytes in 8 KB chunks. Any
 * IOException, including one from a single entry's streams, ends in the outer catch. unzipFile
 * only forwards to unzip.
 */
package com.lansanix.pie.util.files;

import com.lansanix.pie.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * Unpacks zip into dir (created if missing). False when it fails or an entry leaves dir; then
     * dir is deleted, so no partly filled folder is left.
     */
    public static boolean unzip(File zip, File dir) {
        try (ZipFile zipFile = new ZipFile(zip)) {
            // The trailing separator matters: for the target /cache/game, an entry resolving to
            // /cache/game2/a would pass a bare prefix test but fails against /cache/game/.
            String base = dir.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    FileUtils.deleteDir(dir.getPath(), true);
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            FileUtils.deleteDir(dir.getPath(), true);
            return false;
        }
    }

    public static boolean unzipFile(File zip, File dir) {
        return unzip(zip, dir);
    }
}
