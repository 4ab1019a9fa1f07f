/*
 * Receives incoming ChatMsgBean objects from ChatEntry once register has run. It logs them and
 * routes each one by mCommunicationType. Where a type exists for both chat kinds, group messages
 * go to relayHandler and others to messageHandler. Types 8 and 9, and 11 through 25 apart from 18,
 * go to one fixed handler whatever the group flag. unregister removes the callback and sets both
 * handlers to null without rebuilding them, so an instance must not be registered again
 * afterwards.
 */
package com.elverix.aajachat.chat.msg.receive;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.group.join.GroupSessionHelper;
import com.elverix.aajachat.chat.cache.ChatMessageDispatcher;
import com.elverix.aajachat.chat.cache.memory.PendingMessageBuffer;
import com.elverix.aajachat.chat.cache.memory.SessionMessageCache;
import com.elverix.aajachat.chat.db2.AsyncChatDb;
import com.elverix.aajachat.common.user.account.AccountListener;
import com.elverix.aajachat.chat.entry.ChatEntry;
import com.elverix.aajachat.chat.listener.ChatMsgListener;
import com.elverix.aajachat.chat.monitor.ChatMonitor;
import com.elverix.aajachat.chat.monitor.ReceiveState;

/**
 * 消息分发
 */
class MessageDispatcher implements AccountListener, ChatMsgListener {

    /**
     * 消息处理
     */
    private DefaultMsgReceiveHandle messageHandler;

    /**
     * 群消息处理
     */
    private RoomMsgReceiveHandler relayHandler;

    MessageDispatcher(ChatMessageDispatcher presenter, PendingMessageBuffer receiveQueue,
                      SessionMessageCache defaultListener, AsyncChatDb localStore, LocalMessageProvider messageExpander) {
        // Both handlers share the presenter and the message expander. Only the single-chat handler
        // gets the cache and the store, and only the group handler gets the queue.
        messageHandler = new DefaultMsgReceiveHandle(defaultListener, localStore, presenter, messageExpander);
        relayHandler = new RoomMsgReceiveHandler(receiveQueue, presenter, messageExpander);
    }

    public void register() {
        ChatEntry.getInstance().addCallback(this);
    }

    public void unregister() {
        ChatEntry.getInstance().removeCallback(this);
        messageHandler = null;
        relayHandler = null;
    }

    @Override
    public void onMessage(ChatMsgBean msg) {
        // Logging runs before dispatch, so every type is seen, even those the switch drops.
        logIncoming(msg);
        int type = msg.mCommunicationType;
        // 按通信类型分发，群消息与单聊消息分别处理
        switch (type) {
            // Types -2 and 4 both go to handleSendSuccess.
            case -2:
            // -2 and 4 are also the two values channelOf maps to HTTP and WEBSOCKET.
            case 4:
                if (GroupSessionHelper.isGroupMessage(msg)) {
                    relayHandler.handleSendSuccess(msg);
                } else {
                    messageHandler.handleSendSuccess(msg);
                }
                break;
            case 2:
                // The same type 2 means an online notice for groups but another user's message in
                // single chats.
                if (GroupSessionHelper.isGroupMessage(msg)) {
                    relayHandler.handleOnlineNotice(msg);
                } else {
                    messageHandler.handleOthersMessage(msg);
                }
                break;
            case 7:
                if (GroupSessionHelper.isGroupMessage(msg)) {
                    relayHandler.handleJoinNewFriend(msg);
                } else {
                    messageHandler.handleJoinNewFriend(msg);
                }
                break;
            case 8:
                // Type 8 always goes to the group handler, without checking the group flag.
                relayHandler.handleRoomNotice(msg);
                break;
            case 9:
                messageHandler.handleNoticeMessage(msg);
                break;
            case 100:
            // 100 and 101 both report a failed send and split by group flag the same way as the
            // success path.
            case 101:
                if (GroupSessionHelper.isGroupMessage(msg)) {
                    relayHandler.handleSendFail(msg);
                } else {
                    messageHandler.handleSendFail(msg);
                }
                break;
            // From here on, every type goes to messageHandler whatever the group flag. 18 has no
            // case and is dropped with the other unknown types.
            case 11:
                messageHandler.handleShareMessage(msg);
                break;
            case 12:
                messageHandler.handleInviteToGroup(msg);
                break;
            case 13:
                messageHandler.handleRemoveMember(msg);
                break;
            case 14:
                messageHandler.handleGroupMemberChange(msg);
                break;
            case 15:
                messageHandler.handleSetGroupToPublic(msg);
                break;
            case 16:
                messageHandler.handleHiddenNotice(msg);
                break;
            case 17:
                messageHandler.handleFriendAcceptMessage(msg);
                break;
            case 19:
                messageHandler.handleWishReply(msg);
                break;
            case 20:
                messageHandler.handleSilentMessage(msg);
                break;
            case 21:
                messageHandler.handleSetNewMaster(msg);
                break;
            case 22:
                messageHandler.handleDismissGroup(msg);
                break;
            case 23:
                messageHandler.handleNotifyMessage(msg);
                break;
            case 24:
                messageHandler.handleGroupAuditState(msg);
                break;
            case 25:
                messageHandler.handleSignatureModifyMessage(msg);
                break;
            default:
                break;
        }
    }

    private void logIncoming(ChatMsgBean msg) {
        int type = msg.mCommunicationType;
        // Send results (4, 100, 101) are not logged as FORWARD. -2 is logged even though it shares
        // the send-success path with 4.
        if (type != 4 && type != 100 && type != 101) {
            ChatMonitor.logReceiveState(ReceiveState.FORWARD, "MsgReceiveWorker", msg);
        }
    }

}
