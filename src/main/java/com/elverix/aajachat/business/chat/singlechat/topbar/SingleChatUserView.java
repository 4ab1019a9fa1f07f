/*
 * Header for a one-to-one chat that adds a round avatar beside the title. It fills the title, the
 * avatar and the info line for the chat's other user through ChatUserManager. The view registers
 * itself as avatar, name, remark-name and signature listener, so later changes update it: names go
 * through updateName, avatars reload directly, and signatures rewrite or hide the info line.
 * Tapping the title or the avatar finds the chat session, loading it when it is not cached, and
 * opens that user's profile.
 */
package com.elverix.aajachat.business.chat.singlechat.topbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.basechat.header.GroupHeaderView;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.chat.input.emoji.EmojiTextView;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import com.elverix.aajachat.userinfo.loader.NameChangeListener;
import com.elverix.aajachat.userinfo.loader.RemarkNameChangeListener;
import com.elverix.aajachat.userinfo.loader.SignatureChangeListener;
import com.elverix.widget.roundimg.RoundedImageView;

public class SingleChatUserView extends GroupHeaderView implements AvatarChangeListener, NameChangeListener, RemarkNameChangeListener, SignatureChangeListener {
    private RoundedImageView avatarView;
    private GroupBean groupBean;

    public SingleChatUserView(Context context, GroupBean bean) {
        super(context, bean);
        this.groupBean = bean;
        // The avatar has to exist before bindUserInfo and before the title click listener, because
        // both use avatarView.
        addAvatarView();
        setupSignature(bean);
        bindUserInfo();
        this.titleView.setOnClickListener(v -> avatarView.performClick());
    }

    private void addAvatarView() {
        this.avatarView = new RoundedImageView(getContext());
        this.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.avatarView.setOval(true);
        // The avatar is a fixed square with a right margin, placed at the end of the header's
        // linear layout and centred vertically.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ThemeTokens.dimen34dp, ThemeTokens.dimen34dp);
        lp.rightMargin = ThemeTokens.dimen16dp;
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addView(this.avatarView, lp);
        this.avatarView.setOnClickListener(v -> {
            // A cached session opens the profile at once; otherwise the session is loaded and the
            // profile opens from the callback.
            ChatSession session = ChatSessionManager.getInstance().getSession(groupBean.mChatId);
            if (session == null) {
                ChatSessionManager.getInstance().loadSession(groupBean.mChatId, session1 -> openUserProfile(session1));
            } else {
                openUserProfile(session);
            }
        });
    }

    private ChatUser getUserOrEmpty(int appUid) {
        ChatUser user = ChatUserManager.getInstance().getUser(appUid);
        // A blank user stands in when none is cached, so callers can read the signature without a
        // null check.
        return user == null ? new ChatUser() : user;
    }

    @Override
    public void onRemarkNameChanged(String remarkName) {
        updateName();
    }

    private void setupSignature(GroupBean state) {
        EmojiTextView emojiTextView = this.infoView;
        // Headers without an info line skip the signature entirely.
        if (emojiTextView == null) {
            return;
        }
        ChatUser user = getUserOrEmpty(state.mMasterUid);
        String signature = user.getSignature();
        if (!TextUtils.isEmpty(signature)) {
            String str = getContext().getString(R.string.prefix_status) + signature;
            this.infoView.setTextWithEmoji(str);
            return;
        }
        // With no signature the line shows "single chat:" followed by the chat id, for example
        // single chat:42.
        setInfoText("single chat:" + state.mChatId);
    }

    // Shows the remark name when set, otherwise the user name
    private void updateName() {
        ChatUser user = ChatUserManager.getInstance().getUser(this.groupBean.mMasterUid);
        // If the user is not cached, the title keeps its current text.
        if (user == null) {
            return;
        }
        if (!TextUtils.isEmpty(user.getRemarkName())) {
            titleView.setText(user.getRemarkName());
        } else {
            titleView.setText(user.getUserName());
        }
    }

    private void bindUserInfo() {
        ChatUserManager userManager = ChatUserManager.getInstance();
        userManager.showAvatarWithCallback(this.avatarView, this.groupBean.mMasterUid, this.groupBean.mGroupCover, this);
        userManager.showName(this.titleView, this.groupBean.mMasterUid, this.groupBean.mGroupName, (NameChangeListener) this);
        if (this.infoView != null) {
            // The info line receives the cached user's signature, or the blank user's when none is
            // cached.
            userManager.showUserItem(this.infoView, this.groupBean.mMasterUid, getUserOrEmpty(this.groupBean.mMasterUid).getSignature(), this, false, true);
        }
        ChatUser user = userManager.getUser(this.groupBean.mMasterUid);
        // The remark name is passed as empty when the user is not cached.
        userManager.showNameWithCallback(this.titleView, this.groupBean.mMasterUid, user != null ? user.getRemarkName() : "", this);
    }

    @Override
    public void onAvatarChanged(String avatar) {
        ImageLoader.loadAvatar(this.avatarView, avatar);
    }

    private void openUserProfile(ChatSession session) {
        // The loaded session may be null, and then nothing opens. Nothing opens either when the
        // session's user is not cached.
        if (session == null) {
            return;
        }
        ChatUser user = ChatUserManager.getInstance().getUser(session.getUserId());
        if (user != null) {
            // The profile gets the user id cast to int, the user's name, the session's name and
            // getHeadUrl().
            ActivityNavigator.openProfile(getContext(), (int) user.getUserId(), user.getUserName(), session.getName(), user.getHeadUrl());
        }
    }

    @Override
    public void onSignatureChanged(String signature) {
        EmojiTextView emojiTextView = this.infoView;
        if (emojiTextView == null) {
            return;
        }
        // Unlike setupSignature, an empty signature here hides the info line instead of showing
        // the chat id. A non-empty signature makes the line visible again with the status prefix.
        if (TextUtils.isEmpty(signature)) {
            this.infoView.setVisibility(View.GONE);
            return;
        }
        this.infoView.setVisibility(View.VISIBLE);
        String str = getContext().getString(R.string.prefix_status) + signature;
        this.infoView.setTextWithEmoji(str);
    }

    @Override
    public void onNameChanged(String name) {
        updateName();
    }
}
