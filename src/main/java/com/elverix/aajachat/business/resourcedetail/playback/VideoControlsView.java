/*
 * Extends the controls overlay with video controls: a centred play/pause button, and a bottom bar
 * holding the current time, a slash-prefixed total time and a seek bar. setTotalDuration sets the
 * seek bar's maximum, and updateProgress moves the bar and the current-time text in the same
 * units. Releasing the seek thumb sends its position to the presenter's seekTo. show() and hide()
 * swap the play/pause button against the loading spinner. Progress above 10000 requests the
 * one-time download hint.
 */
package com.elverix.aajachat.business.resourcedetail.playback;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.util.TimeFormatUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.resourcedetail.viewer.ResourceControls;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickImageView;

public class VideoControlsView extends ResourceControlsView {
    private ClickImageView playPauseButton;
    private LanguageTextView currentTimeText;
    private LanguageTextView totalTimeText;
    private SeekBar progressBar;
    /**
     * Holds the same listener passed to the superclass, typed as ResourceControls so play() and
     * seekTo() are reachable.
     */
    private ResourceControls presenter;

    public VideoControlsView(Context context, ResourceControls listener) {
        super(context, listener);
        presenter = listener;
        // Runs after the superclass has built its children. These views are therefore added later
        // and draw above them, including the guide overlay.
        initVideoControls();
    }

    private void addSeekBar(LinearLayout parent) {
        // Passing this as the parent with attachToRoot false resolves the inflated layout params
        // without attaching the bar here. It is added to the bottom bar instead.
        progressBar = (SeekBar) LayoutInflater.from(getContext()).inflate(R.layout.resource_video_seekbar, this, false);
        progressBar.setProgress(0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 stretches the bar into the width the two time labels leave, with a 40dp gap on
        // the right.
        params.weight = 1;
        params.rightMargin = ThemeTokens.dimen40dp;
        params.gravity = Gravity.CENTER_VERTICAL;
        parent.addView(progressBar, params);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the thumb is released, once per drag. The progress value is in
                // the units of the max set by setTotalDuration.
                presenter.seekTo(seekBar.getProgress());
            }
        });
    }

    private void addTotalTimeText(LinearLayout parent) {
        totalTimeText = new LanguageTextView(getContext());
        totalTimeText.setText("/" + TimeFormatUtils.formatDuration(0));
        totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        totalTimeText.setTextColor(ThemeTokens.colorB3FFFFFF);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = ThemeTokens.dimen12dp;
        parent.addView(totalTimeText, params);
    }

    private void addBottomBar() {
        LinearLayout parent = createBottomBarLayout();

        addCurrentTimeText(parent);
        addTotalTimeText(parent);
        addSeekBar(parent);
    }

    private LinearLayout createBottomBarLayout() {
        LinearLayout parent = new LinearLayout(getContext());
        parent.setOrientation(LinearLayout.HORIZONTAL);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = ThemeTokens.dimen4dp;
        addView(parent, params);
        return parent;
    }

    private void addPlayPauseButton() {
        playPauseButton = new ClickImageView(getContext());

        playPauseButton.setImageResource(R.drawable.detail_pause);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ThemeTokens.dimen38dp, ThemeTokens.dimen52dp);
        params.gravity = Gravity.CENTER;
        addView(playPauseButton, params);
        // Always calls play(). Which icon is shown is managed separately through showPlayIcon and
        // showPauseIcon.
        playPauseButton.setOnClickListener(view -> presenter.play());
    }

    private void initVideoControls() {
        addPlayPauseButton();
        addBottomBar();
    }

    /**
     * Returns every control to its initial state: zero progress, zero times and the pause icon.
     */
    protected void reset() {
        progressBar.setProgress(0);
        playPauseButton.setImageResource(R.drawable.detail_pause);
        totalTimeText.setText("/" + TimeFormatUtils.formatDuration(0));
        currentTimeText.setText(TimeFormatUtils.formatDuration(0));
    }

    public void showPlayIcon() {
        playPauseButton.setImageResource(R.drawable.detail_play);
    }

    public void showPauseIcon() {
        playPauseButton.setImageResource(R.drawable.detail_pause);
    }

    public void setTotalDuration(long duration) {
        // The max equals the duration, so values passed to updateProgress map one to one onto the
        // bar.
        progressBar.setMax((int) duration);
        totalTimeText.setText("/" + TimeFormatUtils.formatDuration(duration));
    }

    private void addCurrentTimeText(LinearLayout parent) {
        currentTimeText = new LanguageTextView(getContext());
        currentTimeText.setText(TimeFormatUtils.formatDuration(0));
        currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        currentTimeText.setTextColor(ThemeTokens.colorB3FFFFFF);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = ThemeTokens.dimen10dp;
        parent.addView(currentTimeText, params);
    }

    @Override
    public void hide() {
        super.hide();
        // Restores the play/pause button once the spinner is cancelled.
        playPauseButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        // Hides the button while the spinner may appear in the centre. INVISIBLE keeps its layout
        // space.
        playPauseButton.setVisibility(View.INVISIBLE);
    }

    public void updateProgress(long current) {
        progressBar.setProgress((int) current);
        currentTimeText.setText(TimeFormatUtils.formatDuration(current));

        // Every update above 10000 calls this again. GuideOverlayView's flag makes the calls after
        // the first return early.
        if (current > 10000) {
            showDownloadGuide();
        }
    }
}
