package com.elverix.aajachat.business.main.moment.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.aajachat.R;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * Strip above the feed while a post is being sent: thumbnail of its first media, "Sending…" with
 * the upload progress, or "Failed" with retry and cancel buttons.
 */
public class PostSendStatusView extends LinearLayout {

    public interface UploadStatusListener {
        void onUploadRetry();

        void onUploadCancel();
    }

    private ImageView thumbnailView;
    private LanguageTextView statusView;
    private ProgressBar progressBar;
    private LanguageTextView retryButton;
    private ImageView cancelButton;

    /**
     * The view starts in the loading state. The thumbnail stays hidden until setThumbnail gets a
     * non-empty path.
     */
    public PostSendStatusView(Context context, UploadStatusListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ThemeTokens.colorF6F6F6);
        setPadding(ThemeTokens.edgeMargin, 0, ThemeTokens.edgeMargin, 0);

        thumbnailView = new ImageView(context);
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbnailView, new LayoutParams(ThemeTokens.dimen32dp, ThemeTokens.dimen32dp));
        thumbnailView.setVisibility(GONE);

        statusView = new LanguageTextView(context);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        statusView.setTextColor(ThemeTokens.colorTextPrimary);
        LayoutParams statusParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        statusParams.leftMargin = ThemeTokens.dimen8dp;
        addView(statusView, statusParams);

        // The horizontal style gives a determinate bar. A max of 100 lets setProgress take percent
        // values directly.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Zero width with weight 1 lets the bar fill the space between the status text and the
        // buttons.
        LayoutParams progressParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        progressParams.leftMargin = ThemeTokens.dimen8dp;
        progressParams.rightMargin = ThemeTokens.dimen8dp;
        addView(progressBar, progressParams);

        retryButton = new LanguageTextView(context);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        retryButton.setTextColor(ThemeTokens.colorHighlight);
        retryButton.setTextWithString(getResources().getString(R.string.retry));
        retryButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUploadRetry();
            }
        });
        addView(retryButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        cancelButton = new ImageView(context);
        cancelButton.setImageResource(R.drawable.icon_close);
        cancelButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUploadCancel();
            }
        });
        LayoutParams cancelParams = new LayoutParams(ThemeTokens.dimen24dp, ThemeTokens.dimen24dp);
        cancelParams.leftMargin = ThemeTokens.dimen12dp;
        addView(cancelButton, cancelParams);
        showLoading();
    }

    public void showLoading() {
        statusView.setTextColor(ThemeTokens.colorTextPrimary);
        statusView.setTextWithString(getResources().getString(R.string.sending));
        progressBar.setVisibility(VISIBLE);
        retryButton.setVisibility(GONE);
        cancelButton.setVisibility(GONE);
    }

    public void showFailed() {
        statusView.setTextColor(Color.RED);
        statusView.setTextWithString(getResources().getString(R.string.fail));
        // INVISIBLE rather than GONE keeps the bar's weighted space, so retry and cancel stay at
        // the right end instead of moving next to the status text.
        progressBar.setVisibility(INVISIBLE);
        retryButton.setVisibility(VISIBLE);
        cancelButton.setVisibility(VISIBLE);
    }

    /**
     * Upload progress in percent.
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped to 0..100, so 130 shows a full bar and -5 an empty one.
        progressBar.setProgress(Math.max(0, Math.min(100, progress)));
    }

    /**
     * Local path (or URL) of the post's first media; empty for a text post.
     */
    public void setThumbnail(String path) {
        // A null path counts as empty and also hides the thumbnail.
        if (TextUtils.isEmpty(path)) {
            thumbnailView.setVisibility(GONE);
        } else {
            thumbnailView.setVisibility(VISIBLE);
            ImageLoader.load(thumbnailView, path);
        }
    }
}
