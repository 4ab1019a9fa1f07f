/*
 * Hosts a chat input panel and a photo sender behind the presenter lifecycle. The constructor
 * picks a GroupInputPresenter when GroupSessionHelper.isTeamGroup reports a team group, and a
 * GroupChatView otherwise, and passes this object to either one as its listener. Lifecycle calls,
 * back handling, the content view, the input mode and reply display are forwarded to that panel.
 * The panel's reply, keyboard and pending-message callbacks are forwarded to the ChatView given at
 * construction. Picker, camera-path and activity-result work goes through ChatPhotoSender.
 */
package com.elverix.aajachat.business.chat.basechat.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.chat.input.ChatActionListener;
import com.elverix.aajachat.chat.input.ChatPanel;
import com.elverix.aajachat.chat.input.group.GroupChatView;
import com.elverix.aajachat.chat.inputbar.group.GroupInputPresenter;
import com.elverix.aajachat.chat.media.ChatImageStorage;
import com.elverix.aajachat.chat.media.ChatPhotoSender;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.group.join.GroupSessionHelper;

public class ChatPresenterView extends BasePresenter implements GroupChatView.GroupChatInputListener {
    /**
     * Callback surface supplied by the screen. It receives panel events and image results, and it
     * supplies the message that getPendingMessage returns.
     */
    public interface ChatView extends ChatActionListener, ChatPhotoSender.ImageCallback {
        ChatMessage getPendingMessage();
    }

    private ChatView view;
    /**
     * Chosen once in the constructor and never replaced, so every forwarded call reaches the same
     * panel.
     */
    private ChatPanel contentPresenter;

    private ChatPhotoSender mediaHelper;

    public ChatPresenterView(Context context, GroupBean user, ChatView view) {
        super(context);
        this.view = view;
        this.contentPresenter = GroupSessionHelper.isTeamGroup(user) ?
                new GroupInputPresenter(context, user, this) :
                new GroupChatView(context, user, this);

        // The cast requires the context to be an Activity, or construction throws
        // ClassCastException. The view is also handed to the sender as its image callback.
        mediaHelper = new ChatPhotoSender((Activity) context, view);
    }

    @Override
    public void onShown() {
        // Opens the photo picker through the sender and then records the "chat_pic" analytics
        // event.
        mediaHelper.openPhotoPicker();
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "chat_pic");
    }

    /**
     * Returns the panel's answer, so the caller only consumes the back press when the panel
     * reports that it handled it.
     */
    public boolean handleBack() {
        return contentPresenter.isBackHandled();
    }

    @Override
    public View getContentView() {
        return contentPresenter.getContentView();
    }

    @Override
    public void onViewReady() {
        contentPresenter.onViewReady();
    }

    @Override
    public void onViewDestroyed() {
        contentPresenter.onViewDestroyed();
    }

    @Override
    public void onViewResumed() {
        contentPresenter.onViewResumed();
    }

    @Override
    public void onViewPaused() {
        contentPresenter.onViewPaused();
    }


    public void sendPendingImage() {
        mediaHelper.sendPendingImage();
    }

    @Override
    public void onReply(ChatMessage message) {
        view.onReply(message);
    }

    @Override
    public void onKeyboardVisibility(boolean open) {
        view.onKeyboardVisibility(open);
    }

    @Override
    public ChatMessage getPendingMessage() {
        return view.getPendingMessage();
    }

    public int getInputMode() {
        return contentPresenter.getInputMode();
    }

    /**
     * Shows the message as a reply in the panel rather than editing any stored message.
     */
    public void replaceMessage(ChatMessage message) {
        contentPresenter.showReply(message);
    }

    @Override
    public void onHidden() {
        // A fresh file path is created on each call and handed to the sender, and the
        // "chat_camera" event is recorded afterwards.
        mediaHelper.sendImagePath(ChatImageStorage.newImageFilePath(context));

        MobclickAgent.onEvent(AajaChatApplication.getAppContext(), "chat_camera");
    }

    @Override
    public void onReplaceReply(ChatMessage original, ChatMessage newMessage) {
        view.onReplaceReply(original, newMessage);
    }

    /**
     * Passes the result Intent unchanged to the sender, which sends whatever media it selects from
     * it.
     */
    public void handleMediaResult(Intent intent) {
        mediaHelper.sendSelectedMedia(intent);
    }
}
