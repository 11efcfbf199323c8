/*
 * Enumerates three kinds of data a cache index entry can hold.
 */
package com.eltetia.libcommon.component.webview;

/**
 * 缓存索引的数据类型
 *
 */
enum CacheIndexType {
    CONTENT,
    PROPERTY,
    ALL_PROPERTY
}
