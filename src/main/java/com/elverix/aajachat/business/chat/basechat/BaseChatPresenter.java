/*
 * Coordinates a chat screen built from a top bar, an input presenter and a message presenter,
 * joined in a container view. The constructor builds them in a fixed order from the navigation
 * bean. Each lifecycle call is passed to the three parts in that same order. The two presenters
 * reach each other only through this class: the input presenter calls the ChatView methods, the
 * message presenter calls the ChatCallback methods, and each call is handed to the other side.
 * Subclasses choose the message presenter, top bar and container, and may replace the input
 * presenter or add extras.
 */
package com.elverix.aajachat.business.chat.basechat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.business.chat.basechat.panel.ChatPresenterView;
import com.elverix.aajachat.business.chat.basechat.presenter.GroupChatPresenter;
import com.elverix.aajachat.business.chat.basechat.header.BaseGroupPanel;
import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.feature.media.picker.model.MediaItem;

import java.util.List;

public abstract class BaseChatPresenter extends BasePresenter implements ChatPresenterView.ChatView, GroupChatPresenter.ChatCallback {

    /**
     * Holds the bean the activity read from its intent; it must be non-null because the
     * constructor reads its group.
     */
    protected ChatNavigateBean navigateBean;
    protected ChatContainerView rootView;
    protected BaseGroupPanel header;
    protected ChatPresenterView inputPresenter;
    protected GroupChatPresenter messagePresenter;

    /**
     * True when the input panel closed its keyboard or emoji panel, which blocks the default back
     * action in BaseChatActivity.
     */
    public boolean handleBack() {
        return inputPresenter.handleBack();
    }


    public BaseChatPresenter(Context context, ChatNavigateBean bean) {
        super(context);
        navigateBean = bean;
        // These factory methods run inside the superclass constructor, before a subclass's own
        // field initializers, so overrides must not rely on subclass fields.
        header = createTopBar(context, bean.group);
        inputPresenter = createInputPresenter(context, bean.group, this);
        messagePresenter = createMessagePresenter(context, bean, this);
        // initExtras runs after the three parts exist and before the container, so a subclass can
        // use them here.
        initExtras(context, bean);
        // The container is built last because it takes the three finished parts.
        rootView = createContainer(header, inputPresenter, messagePresenter);
    }


    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void onViewReady() {
        header.onViewReady();
        inputPresenter.onViewReady();
        messagePresenter.onViewReady();
        // The event is reported after the three parts are ready, on every onViewReady call.
        EventTracker.reportEvent("chat_show");

    }

    @Override
    public void onViewDestroyed() {
        header.onViewDestroyed();
        inputPresenter.onViewDestroyed();
        messagePresenter.onViewDestroyed();
    }

    @Override
    public void onViewResumed() {
        header.onViewResumed();
        inputPresenter.onViewResumed();
        messagePresenter.onViewResumed();
    }

    @Override
    public void onViewPaused() {
        header.onViewPaused();
        inputPresenter.onViewPaused();
        messagePresenter.onViewPaused();
    }

    protected abstract GroupChatPresenter createMessagePresenter(Context context, ChatNavigateBean group, GroupChatPresenter.ChatCallback callback);

    protected abstract BaseGroupPanel createTopBar(Context context, GroupBean group);

    protected void initExtras(Context context, ChatNavigateBean bean) {
    }

    protected abstract ChatContainerView createContainer(ContentViewProvider topBar, ContentViewProvider input, ContentViewProvider msg);

    /**
     * Sends the camera image pending in the input's media helper; it is called after request 2
     * succeeds.
     */
    public void sendPendingImage() {
        inputPresenter.sendPendingImage();
    }

    protected ChatPresenterView createInputPresenter(Context context, GroupBean group, ChatPresenterView.ChatView view) {
        return new ChatPresenterView(context, group, view);
    }

    @Override
    public void onMessageSent(ChatMessage newMsg) {
        // A message the message presenter has sent is handed to the input side through
        // replaceMessage.
        inputPresenter.replaceMessage(newMsg);
    }

    @Override
    public void onKeyboardVisibility(boolean isVisible) {
        // The message list's scroll lock follows the keyboard: it is locked while the keyboard is
        // visible and unlocked when it is hidden.
        messagePresenter.setScrollLocked(isVisible);
    }

    @Override
    public ChatMessage getPendingMessage() {
        return messagePresenter.getLastMessage();
    }

    @Override
    public int getInputMode() {
        return inputPresenter.getInputMode();
    }

    @Override
    public void onImagesReady(List<ChatMediaBean> mediaBeans, List<MediaItem> preItems) {
        // Each bean is sent separately, in list order; an empty list sends nothing.
        for (ChatMediaBean mediaBean : mediaBeans) {
            onImageReady(mediaBean);
        }
    }

    @Override
    public void onImageReady(ChatMediaBean mediaBean) {
        messagePresenter.sendMessageBean(mediaBean);
    }

    @Override
    public void onReply(ChatMessage chatMessage) {
        messagePresenter.sendMessage(chatMessage);
    }

    @Override
    public void onReplaceReply(ChatMessage localMsg, ChatMessage newMsg) {
        // Only the local message is sent; newMsg is ignored.
        messagePresenter.sendMessage(localMsg);
    }

    public void forwardIntent(Intent data) {
        inputPresenter.handleMediaResult(data);
    }
}
