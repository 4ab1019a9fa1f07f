/*
 * Builds the row for a message the user sent, laid out from right to left in a RelativeLayout: the
 * avatar against the right edge, then the arrow, then the subclass's content in a width-capped
 * frame, then a send-status icon. Views are placed through fixed ids 100 (avatar), 101 (arrow) and
 * 102 (content wrapper), and each LEFT_OF rule names one of them. onActionSelected stores the
 * message, loads the avatar and shows the status icon as failed, spinning or hidden. Listeners put
 * on the message are cleared on detach or cancel.
 */
package com.elverix.aajachat.chat.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.business.chat.session.ui.widget.CrownRoundImageView;
import com.elverix.aajachat.business.chat.session.ui.widget.MaxWidthFrameLayout;
import com.elverix.aajachat.business.setting.FeedbackGroupUtil;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import app.util.DrawableUtils;
import app.util.ScreenUtils;
import app.network.url.UrlModelFactory;

public abstract class SentMessageItemView extends TimeTipView {
    private ImageView sendStatusIcon;
    private ImageView officialIcon;
    /**
     * Holds every child of the row. It fills the width, so ALIGN_PARENT_RIGHT pins the avatar to
     * the right edge.
     */
    private RelativeLayout container;
    protected CrownRoundImageView avatarView;
    /**
     * Created on first use in startSendingAnimation and reused after that.
     */
    private Animation sendingAnimation;
    /**
     * Width reserved for the status icon; it is used both for the icon's layout and when capping
     * the content width.
     */
    private int statusIconWidth = ThemeTokens.dimen28dp;
    protected ChatActionListener clickListener;
    protected ChatMessage message;

    public SentMessageItemView(Context context, ChatActionListener chatConfig) {
        super(context);
        this.clickListener = chatConfig;
        initViews();
    }

    private void updateSendStatus(ChatMessage message) {
        // Status 1 shows the failure icon with any spin stopped, and status 2 shows the rotating
        // sending icon. Every other value hides the icon and stops its animation.
        if (message.getSendStatus() == 1) {
            sendStatusIcon.setVisibility(View.VISIBLE);
            sendStatusIcon.setImageResource(R.drawable.chat_send_fail);
            sendStatusIcon.clearAnimation();
        } else if (message.getSendStatus() == 2) {
            sendStatusIcon.setVisibility(View.VISIBLE);
            startSendingAnimation();
        } else {
            sendStatusIcon.clearAnimation();
            sendStatusIcon.setVisibility(View.GONE);
        }
    }

    private void addOfficialIcon() {
        officialIcon = new ImageView(getContext());
        officialIcon.setImageResource(R.drawable.official_certification_icon);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ThemeTokens.dimen12dp,
                                                                             ThemeTokens.dimen12dp);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = AVATAR_HEIGHT - ThemeTokens.dimen12dp;
        container.addView(officialIcon, params);
        officialIcon.setVisibility(View.GONE);
    }

    private void addContentLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With an avatar the content sits left of the arrow (101). When shouldShowAvatar is false
        // no arrow exists, so the content sits left of the avatar (100) with a dimen5dp gap
        // instead.
        params.addRule(RelativeLayout.LEFT_OF, shouldShowAvatar() ? 101 : 100);
        params.rightMargin = !shouldShowAvatar() ? ThemeTokens.dimen5dp : 0;
        params.topMargin = ITEM_TOP_MARGIN;
        View contentView = getContentView();
        // Caps the content width so the bubble, the avatar and the status icon fit across one
        // screen width.
        FrameLayout wrapperView = new MaxWidthFrameLayout(getContext(),getItemContentMaxWidth());
        wrapperView.setId(102);
        // The subclass view goes inside the wrapper, so the bubble background is drawn on the
        // wrapper, not on the content view.
        wrapperView.addView(contentView, getContentLayoutParams());
        container.addView(wrapperView, params);

        if (shouldShowContentBackground()) {
            wrapperView.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp,
                                                                      getItemBgColor()));
        }
    }

    private int getItemContentMaxWidth(){
        // Called during construction after addContainer has set the padding, so the paddings
        // subtracted are the ones addContainer set. For example, a 1080 px screen with paddings of
        // 30 and 12, an avatar of 165, a status icon of 84 and a 30 px gap leaves 1080 - 30 - 12 -
        // 165 - 84 - 30 = 759 px.
        return ScreenUtils.getScreenWidth() - getPaddingLeft() - getPaddingRight() - AVATAR_WIDTH - statusIconWidth - ThemeTokens.dimen10dp;
    }

    private void addAvatar() {
        avatarView = new CrownRoundImageView(getContext());
        // Id 100 is referenced by the arrow and, when no arrow is shown, by the content wrapper.
        avatarView.setId(100);
        avatarView.setOval(true);
        avatarView.setImageResource(R.drawable.default_avatar);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AVATAR_WIDTH, AVATAR_HEIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(avatarView, params);
    }

    private void addSendStatusIcon() {
        sendStatusIcon = new ImageView(getContext());

        sendStatusIcon.setPadding(ThemeTokens.dimen6dp, 0, ThemeTokens.dimen6dp, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(statusIconWidth, ThemeTokens.dimen28dp);
        // Placed left of the content wrapper (102) and centred vertically in the container.
        layoutParams.addRule(RelativeLayout.LEFT_OF, 102);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(sendStatusIcon, layoutParams);
        // Tapping the status icon calls onResendFailed with the currently bound message.
        sendStatusIcon.setOnClickListener(view -> clickListener.onResendFailed(message));
    }

    private void addArrow() {
        ImageView arrow = new ImageView(getContext());
        arrow.setImageResource(getArrowIcon());
        arrow.setId(101);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ARROW_WIDTH, ARROW_HEIGHT);
        // Centres the arrow vertically on a bubble BUBBLE_HEIGHT tall that starts ITEM_TOP_MARGIN
        // down. With 12, 40 and 13 px this gives 12 + 20 - 6 = 26 px.
        params.topMargin = ITEM_TOP_MARGIN + BUBBLE_HEIGHT / 2 - ARROW_HEIGHT / 2;
        // Same offset formula as the received row's column, measured here from the avatar's left
        // edge.
        params.rightMargin = CONTENT_MARGIN - (AVATAR_WIDTH - BUBBLE_HEIGHT) / 2 - ARROW_WIDTH;
        params.addRule(RelativeLayout.LEFT_OF, 100);
        container.addView(arrow, params);
    }

    private void addContainer() {
        container = new RelativeLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(container, params);
        int padding = ThemeTokens.dimen10dp;
        // Overrides TimeTipView's equal padding with a narrower right side. getItemContentMaxWidth
        // relies on this padding being set first.
        setPadding(padding, padding, ThemeTokens.dimen4dp, padding);
    }


    private void initViews() {

        // The container must exist before any child is added, and the padding set in addContainer
        // feeds the width cap in addContentLayout.
        addContainer();
        addAvatar();
        addOfficialIcon();
        // The avatar is always added; only the arrow depends on shouldShowAvatar.
        if(shouldShowAvatar()){
            addArrow();
        }
        addContentLayout();
        addSendStatusIcon();

    }

    private void startSendingAnimation() {
        sendStatusIcon.setImageResource(R.drawable.chat_send_ing);
        if (sendingAnimation == null) {
            sendingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_auto);
            LinearInterpolator lin = new LinearInterpolator();
            sendingAnimation.setInterpolator(lin);
        }
        sendStatusIcon.startAnimation(sendingAnimation);
    }

    protected int getArrowIcon() {
        // Blue arrow when the background is the default send colour, white otherwise, so a
        // subclass that overrides getItemBgColor gets a white arrow. This runs from the
        // constructor.
        return getItemBgColor() == getResources().getColor(R.color.chat_item_bg_send) ? R.drawable.send_arrow_blue : R.drawable.send_arrow_white;
    }

    /**
     * Params for the content view inside the MaxWidthFrameLayout wrapper.
     */
    protected FrameLayout.LayoutParams getContentLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    protected int getItemBgColor() {
        return getResources().getColor(R.color.chat_item_bg_send);
    }

    protected boolean shouldShowContentBackground() {
        return true;
    }

    protected abstract View getContentView();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (message != null) {
            message.avatarChange = null;
            message.nameChange = null;
        }
    }

    protected boolean shouldShowAvatar() {
        return true;
    }

    @Override
    public void onActionSelected(int position, ChatMessage message) {
        // Stored before binding so that the resend click and the detach and cancel handlers act on
        // the current message.
        this.message = message;
        bindAvatar(message);
        updateSendStatus(message);
    }

    /**
     * Chat type 3 loads the wishing-tree head URL once, with no callback. Other chat types store
     * an avatarChange callback on the message that saves the new URL and reloads, then hand it to
     * ChatUserManager. The badge follows FeedbackGroupUtil on every bind.
     */
    protected void bindAvatar(ChatMessage message) {
        if (message.getUser() == null) {
            return;
        }
        if (ChatSessionManager.getInstance().getSession(message.getChatId()).getChatType() == 3) {
            loadAvatar(avatarView, message.getUser().getWishingTreeHeadUrl());
        } else {
            message.avatarChange = new AvatarChangeListener() {
                @Override
                public void onAvatarChanged(String url) {
                    message.getUser().setHeadUrl(url);
                    loadAvatar(avatarView, url);
                }
            };
            ChatUserManager.getInstance().showAvatarWithCallback(avatarView, (int) message.getSenderId(), message.getUser().getHeadUrl(), message.avatarChange);
        }
        officialIcon.setVisibility(FeedbackGroupUtil.isFeedbackUser(message.getUser()) ? View.VISIBLE : View.GONE);
    }


    private void loadAvatar(ImageView associatedView, String url) {
        // Loads through Glide with the default avatar as placeholder, but only when the context is
        // an Activity that is not finishing; clearOnDetach lets Glide clear the request when the
        // view detaches.
        if (associatedView.getContext() instanceof Activity && !((Activity) associatedView.getContext()).isFinishing()) {
            ((RequestBuilder) Glide.with(associatedView.getContext()).load(UrlModelFactory.toModel(url))
                    .placeholder(R.drawable.default_avatar)).into(associatedView).clearOnDetach();
        }
    }

    @Override
    public void onCancel() {
        // Same listener clearing as onDetachedFromWindow.
        if (message != null) {
            message.avatarChange = null;
            message.nameChange = null;
        }
    }
}
