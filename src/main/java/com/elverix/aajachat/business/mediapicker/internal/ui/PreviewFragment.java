/*
 * Shows one picked media item full-screen on black, reading the item back from the arguments that
 * newInstance stored. A picture is loaded with Glide and fitted to the page. A video gets a
 * VideoView that loops but is not started here, so playback begins only when resumePlay is called
 * from outside. pausePlay and resumePlay act only when a video view exists, and onPause pauses it,
 * so a page that leaves the resumed state stops playing.
 */
package com.elverix.aajachat.business.mediapicker.internal.ui;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.elverix.aajachat.feature.media.picker.model.MediaItem;

import java.io.File;

/**
 * One page of the picked-media preview: a fitted picture, or a video that plays while its page
 * is the selected one.
 */
public class PreviewFragment extends Fragment {

    private static final String ARGS_ITEM = "args_item";

    private VideoView videoView;

    /**
     * The item travels in the arguments, so a fragment the system recreates gets the same item
     * back.
     */
    public static PreviewFragment newInstance(MediaItem item) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MediaItem item = getArguments() != null ? getArguments().getParcelable(ARGS_ITEM) : null;
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        // With no arguments or no item, the page stays empty and black, and videoView stays null,
        // so the play controls do nothing.
        if (item == null) {
            return root;
        }
        // A content uri is used when present; otherwise the item's path is turned into a file uri,
        // which needs a non-null path.
        Uri source = item.uri != null ? item.uri : Uri.fromFile(new File(item.path));
        if (item.isVideo()) {
            videoView = new VideoView(inflater.getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            root.addView(videoView, lp);
            videoView.setVideoURI(source);
            // Loops, so the preview keeps showing the clip.
            videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        } else {
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(this).load(source).into(imageView);
        }
        return root;
    }

    public void pausePlay() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void resumePlay() {
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlay();
    }
}
