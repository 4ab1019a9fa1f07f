/*
 * Base class for wishing-tree message rows. It keeps the listener and the message and loads a
 * crowned avatar, but builds no views beyond the inherited time label. avatarView is never
 * assigned in this class and bindAvatar dereferences it, so it has to be set before binding.
 * Because the class is abstract and declares OnClickListener and OnLongClickListener, onClick and
 * onLongClick are left to concrete subclasses.
 */
package com.elverix.aajachat.chat.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.business.chat.session.ui.widget.CrownRoundImageView;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.group.join.GroupSessionHelper;
import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import app.network.url.UrlModelFactory;

public abstract class WishingTreeMessageItemView extends TimeTipView implements View.OnClickListener, View.OnLongClickListener {
    protected ChatActionListener chatConfig;
    protected ChatMessage message;
    protected CrownRoundImageView avatarView;

    public WishingTreeMessageItemView(Context context, ChatActionListener chatConfig) {
        super(context);
        this.chatConfig = chatConfig;
        // Replaces the equal padding set by TimeTipView's constructor.
        setPadding(ThemeTokens.dimen10dp, ThemeTokens.dimen1dp, ThemeTokens.dimen6dp,
                   ThemeTokens.dimen7dp);
    }

    private String getAvatarUrl(ChatMessage message) {
        // The current account's own messages use the account's wish avatar; other senders use the
        // user's wishing-tree head URL.
        return message.getSenderId() == UserAccountManager.getInstance().getAccountRaw().mAppUid ? UserAccountManager.getInstance().getAccountRaw().mWishAvatar : message.getUser().getWishingTreeHeadUrl();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears listeners only if the message field has been set, since nothing in this class
        // assigns it.
        if (message != null) {
            message.avatarChange = null;
            message.nameChange = null;
        }
    }

    /**
     * A member count of 5 loads the URL from getAvatarUrl once, with no callback. Otherwise an
     * avatarChange callback that saves the new URL and reloads is stored on the message and given
     * to ChatUserManager. Unlike the received row, there is no sender -1 case and no badge.
     */
    protected void bindAvatar(ChatMessage message) {
        if (message.getUser() == null) {
            return;
        }
        boolean isGroup = GroupSessionHelper.isGroupMessage(message);
        boolean crowned = isGroup && ChatSessionManager.getInstance().isOwnedBy((int) message.getSenderId(), message.getChatId());
        avatarView.setCrown(crowned);
        if (chatConfig.getMemberCount() == 5) {
            loadAvatar(avatarView, getAvatarUrl(message));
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
    }

    private void loadAvatar(ImageView associatedView, String url) {
        // Loads through Glide only for a non-finishing Activity context, with the default avatar
        // as placeholder and the request cleared on detach.
        if (associatedView.getContext() instanceof Activity && !((Activity) associatedView.getContext()).isFinishing()) {
            ((RequestBuilder) Glide.with(associatedView.getContext()).load(UrlModelFactory.toModel(url))
                    .placeholder(R.drawable.default_avatar)).into(associatedView).clearOnDetach();
        }
    }
}
