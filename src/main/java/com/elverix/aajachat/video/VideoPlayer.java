package com.elverix.aajachat.video;

import android.net.Uri;
import android.text.TextUtils;

import c.d.a.a.h1.x;
import c.d.a.a.k1.k0.d_2;
import c.d.a.a.k1.m;
import c.d.a.a.k1.r;
import c.d.a.a.k1.t;
import c.d.a.a.k1.v;
import c.d.a.a.k1.y;
import c.d.a.a.l1.l0;
import c.d.a.a.u;
import c.d.a.a.x0;
import c.d.a.a.z;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.util.WakeLockHolder;

/**
 * Wraps one player instance plus a wake lock; the wake lock is held while playback is requested
 * and released on pause and release.
 */
public class VideoPlayer {
    private x0 exoPlayer;
    private boolean cacheReady = false;
    private WakeLockHolder sessionHelper;

    public VideoPlayer() {
        initPlayer();

        sessionHelper = new WakeLockHolder();
    }

    /**
     * A new factory is built for every play() call; both the cache and upstream sources read
     * through the shared VideoCache instance.
     */
    private m.a_2 createMediaSourceFactory() {
        r bandwidthMeter = new r();
        t upstreamFactory = new t(AajaChatApplication.getAppContext(), bandwidthMeter,
                new v(l0.a(AajaChatApplication.getAppContext(), AajaChatApplication.getAppContext().getString(R.string.app_name)), bandwidthMeter));

        // Long.MAX_VALUE is passed as the fragment size limit for cache writes.
        d_2 factory = new d_2(VideoCache.getInstance().getCache(), Long.MAX_VALUE);

        return new c.d.a.a.k1.k0.f(VideoCache.getInstance().getCache(),
                upstreamFactory, new y(), factory, 3, null);
    }

    public void play(String uri) {
        play(uri, true);
    }

    public x0 getPlayer() {
        return exoPlayer;
    }


    /**
     * Returns false without rebuilding when already initialized; release() clears the flag so a
     * later call builds a fresh player.
     */
    public boolean initPlayer() {
        if (cacheReady) {
            return false;
        }
        cacheReady = true;

        r bandwidthMeter = new r();
        c.d.a.a.j1.b_2.d_2 dataSourceFactory = new c.d.a.a.j1.b_2.d_2(bandwidthMeter);
        c.d.a.a.j1.d_2 cacheDataSourceFactory = new c.d.a.a.j1.d_2(dataSourceFactory);
        u defaultTrackSelector = new u();

        exoPlayer = z.a(AajaChatApplication.getAppContext(), cacheDataSourceFactory, defaultTrackSelector);

        return true;
    }

    public boolean isInitialized() {
        return cacheReady;
    }

    public void pause() {
        sessionHelper.releaseWakeLock();
        exoPlayer.a(false);
    }

    /**
     * The flag is cleared before the player calls so isInitialized() reports false even if one of
     * them throws.
     */
    public void release() {
        cacheReady = false;
        exoPlayer.B();
        exoPlayer.C();
        sessionHelper.releaseWakeLock();
    }

    public void resume() {
        sessionHelper.acquireWakeLock();
        exoPlayer.a(true);
    }

    public void stop() {
        exoPlayer.c(true);
    }

    /**
     * Returns null for an empty string or a parse failure, and that null is passed straight on to
     * the media source.
     */
    private Uri parseUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        try {

            return Uri.parse(uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * The wake lock is taken even when playWhenReady is false, so pause() or release() must still
     * be called to drop it.
     */
    public void play(String uri, boolean playWhenReady) {
        c.d.a.a.h1.u mediaSource = createMediaSource(createMediaSourceFactory(), parseUri(uri));

        exoPlayer.a(mediaSource);

        // The source is set before the play flag so the flag applies to the new media.
        sessionHelper.acquireWakeLock();
        exoPlayer.a(playWhenReady);
    }

    public long getCurrentPosition() {
        return exoPlayer.z();
    }

    private c.d.a.a.h1.u createMediaSource(m.a_2 mediaSourceFactory, Uri uri) {
        return
                new x.a_2(mediaSourceFactory)
                        .a(uri);
    }

}
