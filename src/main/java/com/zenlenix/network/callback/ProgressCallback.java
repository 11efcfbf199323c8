/*
 * Adds progress reporting to a converter, given as the fraction of bytes written.
 */
package com.zenlenix.network.callback;

/**
 * Desc : 上传下载进度
 */
public interface ProgressCallback<T> extends Converter<T> {

    public abstract void onProgress(float progress);
}
