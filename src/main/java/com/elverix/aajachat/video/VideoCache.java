package com.elverix.aajachat.video;

import c.d.a.a.k1.k0.s;
import c.d.a.a.k1.k0.t;

import com.elverix.aajachat.config.StoragePaths;

import java.io.File;

/**
 * Lazily created singleton; the holder class defers construction, and so the cache directory,
 * until the first getInstance() call.
 */
public class VideoCache {
    private t cache;

    public static VideoCache getInstance() {
        return Holder.instance;
    }

    public t getCache() {
        return cache;
    }

    private VideoCache() {
        // The path is plain string concatenation, so the preview dir string must end with a
        // separator.
        File cacheDirectory = new File(StoragePaths.getPreviewDir() + "video");

        cache = new t(cacheDirectory, new s());
    }

    private static class Holder {
        private static final VideoCache instance = new VideoCache();
    }
}
