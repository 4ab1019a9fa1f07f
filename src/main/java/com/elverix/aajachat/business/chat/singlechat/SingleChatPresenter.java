/*
 * Drives a one-to-one chat on top of the shared chat presenter. It supplies the single-chat top
 * bar, message presenter and container. It also owns a ChatHiPanel that can be added as a footer
 * of the message list. Lifecycle calls go to the base class first and then to that panel. Friend
 * changes are watched from view ready to view destroyed, and a change for the chat's other user
 * closes the screen.
 */
package com.elverix.aajachat.business.chat.singlechat;

import android.app.Activity;
import android.content.Context;

import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.business.chat.basechat.BaseChatPresenter;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.basechat.presenter.GroupChatPresenter;
import com.elverix.aajachat.business.chat.singlechat.input.FriendRequestPresenter;
import com.elverix.aajachat.business.chat.singlechat.topbar.SingleChatItemPresenter;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.emoji.pager.EmojiTabConfig;
import com.elverix.aajachat.gif.list.GifItem;
import com.elverix.aajachat.a.a.c.LocalMessageFactory;
import com.elverix.aajachat.chat.recommend.RecommendImageAdapter;
import com.elverix.aajachat.chat.recommend.ChatShowPrefs;
import com.elverix.aajachat.chat.recommend.ChatHiPanel;
import com.elverix.aajachat.profile.FriendInfoModel;

public class SingleChatPresenter extends BaseChatPresenter implements RecommendImageAdapter.OnImageClickListener, FriendInfoModel.FriendChangeListener {
    private ChatHiPanel chatPresenter;

    public SingleChatPresenter(Context context, ChatNavigateBean state) {
        super(context, state);
        // This is built before initChatState because the guide callback uses it. This presenter is
        // passed in, and it implements the image click listener whose onItemClick turns a tapped
        // item into a message.
        this.chatPresenter = new ChatHiPanel(context, EmojiTabConfig.tabTitles[1], this);
        // This runs inside the constructor, so the superclass must already have set up
        // navigateBean and messagePresenter by the time the query result comes back.
        initChatState();
    }

    private void initChatState() {
        // The guide shows only when ChatShowPrefs reports one for this chat. It is marked done
        // after showing, so it appears once per chat.
        ChatShowPrefs.queryNeedShow(this.navigateBean.group.mChatId, hasGuide -> {
            if (hasGuide) {
                // The panel view becomes a list footer, then the panel loads its content and
                // schedules its own hiding.
                messagePresenter.addFooter(chatPresenter.getView());
                chatPresenter.loadHiMessage();
                chatPresenter.scheduleHide();
                ChatShowPrefs.removeChatId(navigateBean.group.mChatId);
            }
        });
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        this.chatPresenter.onViewReady();
        // The listener is added here and removed in onViewDestroyed, so FriendInfoModel holds this
        // presenter only while the view exists.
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
    public void onItemClick(GifItem talkMessage) {
        // The sticker becomes a message in this chat; the panel is hidden after it is added.
        ChatMessage message = LocalMessageFactory.createShareMessage(talkMessage, this.navigateBean.group.mChatId);
        this.messagePresenter.scheduleSend(message);
        this.chatPresenter.hideHi();
    }

    @Override
    protected SingleChatItemPresenter createTopBar(Context context, GroupBean groupBean) {
        return new SingleChatItemPresenter(context, groupBean);
    }

    @Override
    protected FriendRequestPresenter createMessagePresenter(Context context, ChatNavigateBean chatNavigateBean, GroupChatPresenter.ChatCallback bVar) {
        // The returned presenter turns star taps into friend requests and hands type 8 messages
        // straight to an opener.
        return new FriendRequestPresenter(context, chatNavigateBean, bVar);
    }

    @Override
    protected SingleChatPanel createContainer(ContentViewProvider topBar, ContentViewProvider inputLayout, ContentViewProvider contentLayout) {
        return new SingleChatPanel(this.context, topBar, inputLayout, contentLayout);
    }

    // Leaves the chat when the other user is no longer a friend
    @Override
    public void onFriendChanged(int i, boolean z) {
        // The boolean is not checked, so any change reported for mMasterUid finishes the host. The
        // context must be an Activity for the cast.
        if (i == this.navigateBean.group.mMasterUid) {
            ((Activity) this.context).finish();
        }
    }
}
