/*
 * Chooses between a subclass's disk load and network load by the age of a cache file. Subclasses
 * set useCache, maxAge and cacheFile, then call load.
 */
package com.fe.calroro.loader;

import android.util.Log;

import java.io.File;

public abstract class CachedLoader {
    boolean useCache = false;
    private long maxAge = 0;
    private File cacheFile = null;

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }
    public void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }
    public void setCacheFile(File cacheFile) {
        this.cacheFile = cacheFile;
    }

    abstract void loadFromDisk();
    abstract void loadFromNetwork();

    public void load() {
        // Example: with maxAge 86,400,000 and a file modified an hour ago, lastModified is greater
        // than now minus maxAge and the disk path runs; a missing file reports lastModified 0 and
        // goes to the network, as does every load with the defaults.
        if (useCache && isFresh(cacheFile, maxAge)) {
            loadFromDisk();
            Log.d("rx_api", "from disk");
        } else {
            loadFromNetwork();
            Log.d("rx_api", "from network");
        }
    }

    private boolean isFresh(File cacheFile, long maxAge) {
        return cacheFile != null
                && cacheFile.lastModified() > System.currentTimeMillis() - maxAge;
    }
}
