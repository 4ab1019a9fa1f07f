/*
 * Shows an image preview sized from stored dimensions, with a play icon overlaid for type 4.
 * bindMessage previews the message's own content once. bindReply previews the quoted message and
 * registers with ResourceUpdater, so a newer thumbnail path can replace the stored one. The
 * message field decides which mode is live: onUpdated and unregistering act only when it is set,
 * and detaching from the window drops the registration.
 */
package com.elverix.aajachat.chat.reply;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.chat.media.ImageSizeUtil;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.resource.ResourceUpdater;
import com.elverix.aajachat.resource.UpdateListener;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.ClickImageView;

public class ReplyImageView extends FrameLayout implements UpdateListener {
    private ImageView imageView;
    private ImageView playIcon;
    /**
     * Holds the last height set by applySize, in pixels. It is 0 before the first bind.
     */
    private int showHeight;
    /**
     * Set only by bindReply. While it is non-null, a listener may be registered under its reply
     * thumbnail path.
     */
    private ChatMessage message;

    public ReplyImageView(Context context) {
        super(context);
        this.initViews();
    }

    private void initImage() {
        this.imageView = new ClickImageView(this.getContext());
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.imageView.setBackgroundColor(ThemeTokens.imagePlaceholderColor);
        this.addView(this.imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initPlayIcon() {
        this.playIcon = new ImageView(this.getContext());
        this.playIcon.setImageResource(R.drawable.local_file_play_icon);
        LayoutParams params = new LayoutParams(ThemeTokens.playIconSize, ThemeTokens.playIconSize);
        params.gravity = Gravity.CENTER;
        this.addView(this.playIcon, params);
    }

    private void initViews() {
        this.initImage();
        this.initPlayIcon();
    }

    /**
     * Must run before the message field is replaced, because the listener is keyed by the current
     * message's thumbnail path.
     */
    private void unregisterImageCallback() {
        if (this.message != null) {
            ResourceUpdater.getInstance().removeListener( this.message.getReplyMsgThumbnail(), this);
        }
    }

    /**
     * Type 3 replies load the origin path; every other type loads the thumbnail path.
     */
    void loadThumbnail(ChatMessage message) {
        ImageLoader.load(this.imageView, message.getReplyMsgType() == 3 ? message.getReplyMsgOrigin() :
                message.getReplyMsgThumbnail());
    }

    public int getShowHeight() {
        return this.showHeight;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.unregisterImageCallback();
    }

    private void registerImageCallback() {
        ResourceUpdater.getInstance().requestUpdate(this.message.getReplyMsgThumbnail(), this);
    }

    /**
     * Chooses the scaling rule by type, then halves both sides. For example, a helper result of
     * 400 by 300 makes the image view 200 by 150 and showHeight 150. The layout params exist
     * because initImage added the view with MATCH_PARENT params.
     */
    private void applySize(int type, int width, int height) {
        int[] size;
        if (type == 3) {
            size = ImageSizeUtil.getScaledSize(width, height);
        } else {
            size = ImageSizeUtil.getImageSize(width, height);
        }

        width = size[0] / 2;
        height = size[1] / 2;
        this.imageView.getLayoutParams().height = height;
        this.imageView.getLayoutParams().width = width;
        this.showHeight = height;
    }

    /**
     * Clears this.message, so no thumbnail listener is registered and onUpdated ignores
     * changes for this message.
     */
    public void bindMessage(ChatMessage message) {
        this.unregisterImageCallback();
        this.message = null;
        this.applySize(message.getType(), message.getWidth(), message.getHeight());
        boolean showPlay;
        if (message.getType() == 4) {
            showPlay = true;
        } else {
            showPlay = false;
        }

        this.playIcon.setVisibility(showPlay ? VISIBLE : GONE);
        // When content is empty, no load happens, so the view keeps its earlier image under the
        // new size and play-icon state.
        if (!TextUtils.isEmpty(message.getContent())) {
            ImageLoader.load(this.imageView, message.getContent());
        }

    }

    @Override
    public void onUpdated(String oldPath, String newPath) {
        // Only the path currently stored on the bound message matches, so updates for a row that
        // has since been rebound are ignored.
        if (this.message != null && TextUtils.equals(oldPath,  this.message.getReplyMsgThumbnail())) {
            this.message.setReplyMsgThumbnail(newPath);
            // Saves the new path so later binds of this message start from the updated thumbnail.
            ChatMessageManager.getInstance().saveMessage( this.message);
            this.loadThumbnail( this.message);
        }

    }

    public void bindReply(ChatMessage message) {
        // Stored before registering, because registerImageCallback reads the thumbnail path from
        // this field.
        this.message = message;
        this.applySize(message.getReplyMsgType(), message.getReplyMsgWidth(), message.getReplyMsgHeight());
        boolean showPlay;
        if (message.getReplyMsgType() == 4) {
            showPlay = true;
        } else {
            showPlay = false;
        }

        this.playIcon.setVisibility(showPlay ? VISIBLE : GONE);
        // With no thumbnail path, nothing is loaded and no listener is registered.
        if (!TextUtils.isEmpty(message.getReplyMsgThumbnail())) {
            this.loadThumbnail(message);
            this.registerImageCallback();
        }

    }
}
