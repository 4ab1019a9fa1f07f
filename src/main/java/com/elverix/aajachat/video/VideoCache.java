/*
 * Process-wide holder of one ExoPlayer SimpleCache in a "video" folder under the preview
 * directory; the no-op evictor never removes cached data.
 */
package com.elverix.aajachat.video;

import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import com.elverix.aajachat.config.StoragePaths;

import java.io.File;

public class VideoCache {
    private SimpleCache cache;

    public static VideoCache getInstance() {
        return Holder.instance;
    }

    public SimpleCache getCache() {
        return cache;
    }

    private VideoCache() {
        File cacheDirectory = new File(StoragePaths.getPreviewDir() + "video");

        cache = new SimpleCache(cacheDirectory, new NoOpCacheEvictor());
    }

    /**
     * Initialized on the first getInstance, so the cache is built lazily and once; SimpleCache
     * rejects a second instance on the same folder.
     */
    private static class Holder {
        private static final VideoCache instance = new VideoCache();
    }
}
