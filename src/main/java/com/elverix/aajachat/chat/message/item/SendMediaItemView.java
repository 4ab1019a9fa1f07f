/*
 * Shows one outgoing media message, either picture-style or type 4 with a duration strip and play
 * icon. onActionSelected stores the message, then bindMedia picks a source string, sizes the cover
 * or animated-image view, starts a Glide load into whichever is visible and registers this view
 * with ResourceUpdater under mediaUrl. updateDuration and updateSendStatus then set the duration
 * strip, play icon, spinner, cancel and retry controls from the message type and send status.
 * onUpdated swaps in a new URL, reloads it and saves it into the message, and detaching removes
 * the registration. Taps and long presses go to chatConfig callbacks.
 */
package com.elverix.aajachat.chat.message.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.log2.LogFacade;
import app.network.url.UrlModelFactory;
import elverix.file.FileUtils;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.factory.WishingTreeMessageItemView;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.aajachat.chat.media.ImageSizeUtil;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.resource.ResourceUpdater;
import com.elverix.aajachat.resource.UpdateListener;
import com.elverix.aajachat.business.chat.session.ui.widget.CrownRoundImageView;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

public class SendMediaItemView extends WishingTreeMessageItemView implements View.OnClickListener, View.OnLongClickListener, UpdateListener {
    private ImageView gifImage;
    private RoundedImageView mediaCover;
    /**
     * Source string from getAvatarUrl, and also the key used with ResourceUpdater for
     * requestUpdate and removeListener; onUpdated replaces it with the new URL.
     */
    private String mediaUrl;
    private LanguageTextView durationText;
    private ImageView videoPlayIcon;
    private ImageView sendProgress;
    private ImageView sendCancelButton;
    private ImageView retryButton;
    /**
     * Width and height worked out in bindMedia; loadMedia passes them to override, so bindMedia
     * sets this before its first loadMedia call.
     */
    private Pair<Integer, Integer> mediaSize;
    private View timeShadow;
    /**
     * Built on the first sending state and reused on later binds.
     */
    private Animation rotateAnimation;

    public SendMediaItemView(Context context, ChatActionListener listener) {
        super(context, listener);
        // Inflating with this view as root attaches the layout here, and findViews must come after
        // because it looks up ids in that layout.
        LayoutInflater.from(context).inflate(R.layout.chat_itemview_send_media, this);
        findViews();
        setListeners();
    }

    /**
     * Loads into whichever of the two views is visible, so bindMedia has to set their visibility
     * before calling this.
     */
    private void loadMedia() {
        // Stays null unless the condition below holds, and then Glide gets no listener.
        RequestListener requestListener = null;
        // only an already sent video reveals the play icon once its cover has loaded
        if (message.getType() == 4 && message.getSendStatus() == 0) {
            requestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException glideException, Object o, Target<Drawable> target,
                                 boolean isFirstResource) {
                    LogFacade.logInfo("SendMediaItemView", "onLoadFailed error = " +
                            (glideException == null ? "" : glideException.getMessage()) + ", url = " + mediaUrl);
                    // Returning false leaves failure handling to Glide and the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                 DataSource dataSource, boolean isFirstResource) {
                    // Runs only after a successful load, so the play icon does not appear over an
                    // empty placeholder.
                    videoPlayIcon.setVisibility(VISIBLE);
                    sendCancelButton.setVisibility(GONE);
                    // Returning false lets Glide still put the drawable into the target.
                    return false;
                }
            };
        }

        // The override size matches the layout params set in bindMedia. clearOnDetach ties the
        // request to the target view's attachment.
        Glide.with(getContext()).load(UrlModelFactory.toModel(mediaUrl))
            .override(mediaSize.first, mediaSize.second)
            .placeholder(R.drawable.bg_chat_cover_holder)
            .priority(Priority.IMMEDIATE)
            .listener(requestListener)
            .into(gifImage.getVisibility() == VISIBLE ? gifImage : mediaCover).clearOnDetach();
    }

    private void setListeners() {
        mediaCover.setOnClickListener(this);
        gifImage.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        sendProgress.setOnClickListener(this);
        sendCancelButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        // Only the two media views take long presses; both go to onLongClick below.
        gifImage.setOnLongClickListener(this::onLongClick);
        mediaCover.setOnLongClickListener(this::onLongClick);
    }

    private void findViews() {
        avatarView = (CrownRoundImageView) findViewById(R.id.iv_author_icon);
        mediaCover = (RoundedImageView) findViewById(R.id.iv_media_cover);
        gifImage = (ImageView) findViewById(R.id.iv_media_gif);
        sendProgress = (ImageView) findViewById(R.id.view_send_progress);
        videoPlayIcon = (ImageView) findViewById(R.id.iv_video_play);
        durationText = (LanguageTextView) findViewById(R.id.tv_video_duration);
        retryButton = findViewById(R.id.tv_retry_button);
        timeShadow = findViewById(R.id.view_time_shadow);
        sendCancelButton = findViewById(R.id.iv_send_cancel_button);
    }

    private void updateDuration() {
        // Only type 4 gets the shadow strip and duration text; other types hide both.
        if (message.getType() == 4) {
            timeShadow.setVisibility(VISIBLE);
            durationText.setVisibility(VISIBLE);
            durationText.setText(ChatTimeFormatter.formatDuration(message.getDuration()));
        } else {
            timeShadow.setVisibility(GONE);
            durationText.setVisibility(GONE);
        }
    }

    /**
     * Status 1 shows only retry, and status 2 shows the spinner and cancel button while rotating.
     * Any other status hides retry, spinner and cancel, and shows the play icon only for type 4.
     * The first two branches set all four controls; the last touches the play icon only for type
     * 4.
     */
    private void updateSendStatus() {
        if (message.getSendStatus() == 1) {
            sendProgress.setVisibility(GONE);
            videoPlayIcon.setVisibility(GONE);
            sendCancelButton.setVisibility(GONE);
            retryButton.setVisibility(VISIBLE);
            stopSendingAnimation();
        } else if (message.getSendStatus() == 2) {
            videoPlayIcon.setVisibility(GONE);
            retryButton.setVisibility(GONE);
            sendProgress.setVisibility(VISIBLE);
            sendCancelButton.setVisibility(VISIBLE);
            startSendingAnimation();
        } else {
            retryButton.setVisibility(GONE);
            sendProgress.setVisibility(GONE);
            sendCancelButton.setVisibility(GONE);
            if (message.getType() == 4) {
                videoPlayIcon.setVisibility(VISIBLE);
            }
            stopSendingAnimation();
        }
    }

    private void startSendingAnimation() {
        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.send_media_rotate_anim);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        sendProgress.startAnimation(rotateAnimation);
    }

    private void stopSendingAnimation() {
        // Nothing to stop if no sending state has created the animation yet.
        if (rotateAnimation == null) return;
        rotateAnimation.cancel();
        // cancel stops the animation; clearAnimation also detaches it from the view.
        sendProgress.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        // Which chatConfig callback runs depends only on the view identity. retryButton maps to
        // onResendFailed, and sendProgress and sendCancelButton map to onCacheMessage.
        if (v == mediaCover || v == gifImage) {
            chatConfig.onSelectMessage(message);
        } else if (v == retryButton) {
            chatConfig.onResendFailed(message);
        } else if (v == sendProgress || v == sendCancelButton) {
            chatConfig.onCacheMessage(message);
        } else if (v == avatarView) {
            chatConfig.onUserClick(message.getUser());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with requestUpdate in bindMedia, using the current mediaUrl as the key.
        ResourceUpdater.getInstance().removeListener(mediaUrl, this);
    }

    @Override
    public boolean onLongClick(View view) {
        chatConfig.onMessageLongPress(message, view);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    private String getAvatarUrl(ChatMessage message) {
        if (!TextUtils.isEmpty(message.getLocalThumbnail())) {
            return message.getLocalThumbnail();
        }
        if (!TextUtils.isEmpty(message.getExt1()) && !message.getExt1().startsWith("http")) {
            return message.getExt1();
        }
        if (message.getType() == 3) {
            return TextUtils.isEmpty(message.getOriginDetail()) ? message.getContent() : message.getOriginDetail();
        } else {
            return message.getContent();
        }
    }

    private void bindMedia(ChatMessage chatMsg) {
        mediaUrl = getAvatarUrl(chatMsg);
        // With no source, nothing is sized, loaded or registered, and the views keep their earlier
        // visibility.
        if(TextUtils.isEmpty(mediaUrl))return;
        // Remote URLs and local paths are turned into a file name in different ways before the
        // existence check.
        String fileName = mediaUrl.startsWith("http") ? FileUtils.getFileNameFromUrl(mediaUrl) : FileUtils.getFileNameFromPath(mediaUrl);
        // Type 3 always uses the animated-image view; other types use it only when
        // FileUtils.exists reports the file present.
        boolean isGif = chatMsg.getType() == 3 || FileUtils.exists(fileName);
        gifImage.setVisibility(isGif ?  VISIBLE : GONE);
        mediaCover.setVisibility(isGif ? GONE : VISIBLE);

        int[] size;
        // Both helpers return width at index 0 and height at index 1.
        if (chatMsg.getType() == 3) {
            size = ImageSizeUtil.getScaledSize(chatMsg.width, chatMsg.height);
        } else {
            size = ImageSizeUtil.getImageSize(chatMsg.width, chatMsg.height);
        }

        int width = size[0];
        int height = size[1];

        // Exactly one of the two views is visible after the lines above, and only that one is
        // resized.
        if (mediaCover.getVisibility() == VISIBLE) {
            mediaCover.getLayoutParams().height = height;
            mediaCover.getLayoutParams().width = width;
        } else if (gifImage.getVisibility() == VISIBLE) {
            gifImage.getLayoutParams().height = height;
            gifImage.getLayoutParams().width = width;
        }

        // The time shadow strip takes the media width.
        timeShadow.getLayoutParams().width = width;

        mediaSize = new Pair<>(width, height);
        loadMedia();
        // Registers for URL updates; onUpdated acts only when the old URL equals mediaUrl.
        ResourceUpdater.getInstance().requestUpdate(mediaUrl, this);
    }

    @Override
    public void onActionSelected(int position, ChatMessage msg) {
        // message must be set first, since every helper below reads the field.
        message = msg;
        bindText(message.getShowTime());
        bindMedia(msg);
        bindAvatar(msg);
        updateDuration();
        updateSendStatus();
    }

    @Override
    public void onUpdated(String oldResUrl, String newResUrl) {
        // TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(oldResUrl, mediaUrl)) {
            mediaUrl = newResUrl;
            loadMedia();
            // Writing the new URL into content means a later getAvatarUrl returns it whenever no
            // thumbnail or non-http ext1 comes first.
            message.setContent(newResUrl);
            ChatMessageManager.getInstance().saveMessage(message);
            Log.i("SendMediaItemView", "onResourceUpdate " + newResUrl);
        }
    }
}
