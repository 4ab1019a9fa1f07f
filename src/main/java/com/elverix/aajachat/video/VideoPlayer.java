/*
 * Wraps one ExoPlayer instance for progressive playback from URIs, reading and writing through the
 * shared VideoCache. The constructor builds the player. play builds a cache-backed data source,
 * prepares the media and starts or holds playback. A WakeLockHolder is acquired in play and resume
 * and released in pause and release. After release, initPlayer must run again before any other
 * method, since they all reach the player.
 */
package com.elverix.aajachat.video;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.util.WakeLockHolder;

public class VideoPlayer {
    private SimpleExoPlayer exoPlayer;
    /**
     * True from initPlayer until release; it keeps a second player from being built over the
     * first.
     */
    private boolean cacheReady = false;
    private WakeLockHolder sessionHelper;

    public VideoPlayer() {
        initPlayer();

        sessionHelper = new WakeLockHolder();
    }

    private DataSource.Factory createMediaSourceFactory() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(AajaChatApplication.getAppContext()).build();
        // The HTTP source reports transfers to the bandwidth meter and sends the app name in its
        // user agent; DefaultDataSourceFactory also handles local and content URIs.
        DefaultDataSourceFactory upstreamFactory = new DefaultDataSourceFactory(AajaChatApplication.getAppContext(), bandwidthMeter,
                new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(AajaChatApplication.getAppContext(), AajaChatApplication.getAppContext().getString(R.string.app_name))).setTransferListener(bandwidthMeter));

        // A fragment size of Long.MAX_VALUE keeps each cached span in one file instead of
        // splitting it.
        CacheDataSink.Factory factory = new CacheDataSink.Factory().setCache(VideoCache.getInstance().getCache()).setFragmentSize(Long.MAX_VALUE);

        // Reads come from cache files when present, otherwise from upstream while being written to
        // the cache. FLAG_BLOCK_ON_CACHE waits when another reader holds the same span;
        // FLAG_IGNORE_CACHE_ON_ERROR falls back to upstream on cache errors.
        return new CacheDataSource.Factory().setCache(VideoCache.getInstance().getCache())
                .setUpstreamDataSourceFactory(upstreamFactory).setCacheReadDataSourceFactory(new FileDataSource.Factory())
                .setCacheWriteDataSinkFactory(factory).setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR).setEventListener(null);
    }

    public void play(String uri) {
        play(uri, true);
    }

    public SimpleExoPlayer getPlayer() {
        return exoPlayer;
    }


    public boolean initPlayer() {
        // A second call returns false and keeps the existing player.
        if (cacheReady) {
            return false;
        }
        cacheReady = true;

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(AajaChatApplication.getAppContext()).build();
        AdaptiveTrackSelection.Factory dataSourceFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector cacheDataSourceFactory = new DefaultTrackSelector(AajaChatApplication.getAppContext(), dataSourceFactory);
        DefaultLoadControl defaultTrackSelector = new DefaultLoadControl();

        exoPlayer = new SimpleExoPlayer.Builder(AajaChatApplication.getAppContext()).setTrackSelector(cacheDataSourceFactory)
                .setLoadControl(defaultTrackSelector).setBandwidthMeter(bandwidthMeter).build();

        return true;
    }

    public boolean isInitialized() {
        return cacheReady;
    }

    public void pause() {
        sessionHelper.releaseWakeLock();
        // Holds playback without dropping the loaded media, so resume can continue from the same
        // position.
        exoPlayer.setPlayWhenReady(false);
    }

    public void release() {
        cacheReady = false;
        exoPlayer.stop();
        exoPlayer.release();
        sessionHelper.releaseWakeLock();
    }

    public void resume() {
        sessionHelper.acquireWakeLock();
        exoPlayer.setPlayWhenReady(true);
    }

    public void stop() {
        exoPlayer.stop();
        // Clearing media items means the next play must set a new source.
        exoPlayer.clearMediaItems();
    }

    private Uri parseUri(String uri) {
        // Empty strings and parse failures give null instead of throwing.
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


    public void play(String uri, boolean playWhenReady) {
        // A new cache-backed factory is built on every call, all sharing the single VideoCache.
        MediaSource mediaSource = createMediaSource(createMediaSourceFactory(), parseUri(uri));

        exoPlayer.setMediaSource(mediaSource);
        // prepare follows setMediaSource so the new source is the one that starts loading.
        exoPlayer.prepare();

        sessionHelper.acquireWakeLock();
        exoPlayer.setPlayWhenReady(playWhenReady);
    }

    public long getCurrentPosition() {
        return exoPlayer.getCurrentPosition();
    }

    private MediaSource createMediaSource(DataSource.Factory mediaSourceFactory, Uri uri) {
        return
                new ProgressiveMediaSource.Factory(mediaSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
    }

}
