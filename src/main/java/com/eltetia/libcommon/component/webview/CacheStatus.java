/*
 * Mutable holder for a cache lookup result: the cache file, whether it exists, and its extension,
 * each set separately by whoever fills it in.
 */
package com.eltetia.libcommon.component.webview;

import java.io.File;

public class CacheStatus {

    private File path = null;

    private boolean exist = false;

    private String extension = "";

    public File getCacheFile(){
        return this.path;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Returns the same field as getCacheFile.
     */
    @Deprecated
    public File getPath() {
        return this.path;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPath(File path) {
        this.path = path;
    }
}
