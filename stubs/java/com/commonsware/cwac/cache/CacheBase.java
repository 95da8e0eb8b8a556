// Stands in for CWAC's CacheBase: a memory cache of at most maxSize entries in front of files in a folder, with the policy that ejects stale files.
package com.commonsware.cwac.cache;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CacheBase<K, V> {

    public interface DiskCachePolicy {
        boolean eject(File cachedFile);
    }

    private final File cacheRoot;
    private final DiskCachePolicy policy;
    private final Map<K, V> memory;

    public CacheBase(File cacheRoot, DiskCachePolicy policy, final int maxSize) {
        this.cacheRoot = cacheRoot;
        this.policy = policy;
        // Access order: the least recently used entry leaves first.
        this.memory = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
        if (cacheRoot != null) {
            cacheRoot.mkdirs();
            File[] files = cacheRoot.listFiles();
            if (files != null && policy != null) {
                for (File file : files) {
                    if (policy.eject(file)) {
                        file.delete();
                    }
                }
            }
        }
    }

    public synchronized V get(K key) {
        return memory.get(key);
    }

    protected synchronized void put(K key, V value) {
        memory.put(key, value);
    }

    public File getCacheRoot() {
        return cacheRoot;
    }

    /** The cached file for a key, or null when there is none or the policy ejects it (then it is deleted). */
    protected File getFreshFile(File file) {
        if (!file.exists()) {
            return null;
        }
        if (policy != null && policy.eject(file)) {
            file.delete();
            return null;
        }
        return file;
    }
}
