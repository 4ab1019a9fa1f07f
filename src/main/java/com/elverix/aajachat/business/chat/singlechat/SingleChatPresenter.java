package com.elverix.aajachat.business.chat.singlechat;

import android.app.Activity;
import android.content.Context;

import com.elverix.aajachat.base.component.BaseComponent;
import com.elverix.aajachat.business.chat.basechat.BaseChatPresenter;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.basechat.presenter.GroupChatPresenter;
import com.elverix.aajachat.business.chat.singlechat.input.FriendRequestPresenter;
import com.elverix.aajachat.business.chat.singlechat.topbar.SingleChatItemPresenter;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.core.panel.emoji.constant.EmojiConstants;
import com.elverix.aajachat.core.panel.emoji.model.EmojiItem;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;
import com.elverix.aajachat.module.chat.expression.sticker.StickerContract;
import com.elverix.aajachat.module.chat.expression.sticker.StickerGuide;
import com.elverix.aajachat.module.chat.expression.sticker.StickerPresenter;
import com.elverix.aajachat.profile.FriendInfoModel;

public class SingleChatPresenter extends BaseChatPresenter implements StickerContract.Callback, FriendInfoModel.FriendChangeListener {
    private StickerPresenter chatPresenter;

    public SingleChatPresenter(Context context, ChatNavigateBean state) {
        super(context, state);
        // The callback passed here is this presenter, so sticker clicks come back through
        // onItemClick.
        this.chatPresenter = new StickerPresenter(context, EmojiConstants.PANEL_TYPES[1], this);
        initChatState();
    }

    private void initChatState() {
        // The guide shows only when StickerGuide reports one for this chat. It is marked done
        // after showing, so it appears once per chat.
        StickerGuide.check(this.mstate.group.mChatId, hasGuide -> {
            if (hasGuide) {
                messagePresenter.showGuide(chatPresenter.getGuide());
                chatPresenter.onGuideShown();
                chatPresenter.refresh();
                StickerGuide.markDone(mstate.group.mChatId);
            }
        });
    }

    @Override
    public void onViewReady() {
        // Each lifecycle call runs the base presenter before the sticker presenter.
        super.onViewReady();
        this.chatPresenter.onViewReady();
        // Registered here and unregistered in onViewDestroyed, so friend changes are heard only
        // while the view exists.
        FriendInfoModel.addListener(this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        this.chatPresenter.onViewDestroyed();
        FriendInfoModel.removeListener(this);
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        this.chatPresenter.onViewResumed();
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        this.chatPresenter.onViewPaused();
    }

    @Override
    public void onItemClick(EmojiItem talkMessage) {
        // The sticker becomes a message in this chat; onStickerSent runs only after it is added.
        ChatMessage message = ChatMessageFactory.create(talkMessage, this.mstate.group.mChatId);
        this.messagePresenter.scheduleSend(message);
        this.chatPresenter.onStickerSent();
    }

    @Override
    protected SingleChatItemPresenter createTopBar(Context context, GroupBean groupBean) {
        return new SingleChatItemPresenter(context, groupBean);
    }

    @Override
    protected FriendRequestPresenter createInputPresenter(Context context, ChatNavigateBean chatNavigateBean, GroupChatPresenter.ChatCallback bVar) {
        return new FriendRequestPresenter(context, chatNavigateBean, bVar);
    }

    @Override
    protected SingleChatPanel createContainer(BaseComponent topBar, BaseComponent inputLayout, BaseComponent contentLayout) {
        return new SingleChatPanel(this.context, topBar, inputLayout, contentLayout);
    }

    // Leaves the chat when the other user is no longer a friend
    @Override
    public void onFriendChanged(int i, boolean z) {
        // Only a change for this chat's master user closes the screen; the flag is not read.
        if (i == this.mstate.group.mMasterUid) {
            ((Activity) this.context).finish();
        }
    }
}
