package com.lansanix.im.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A thread-safe in-memory cache holding at most maxSize entries; the least recently used entry is
 * dropped first.
 */
public class IMCache<K, V> {

    private final Map<K, V> map;

    public IMCache(final int maxSize) {
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }

    public synchronized void clear() {
        map.clear();
    }
}
