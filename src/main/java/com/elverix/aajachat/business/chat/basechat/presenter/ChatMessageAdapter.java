/*
 * Keeps the messages of one chat in a list ordered oldest to newest, and mirrors each list change
 * with the matching RecyclerView notify call. History pages are inserted at the head, while live
 * and offline messages go to the tail or to a position found by MessageHelper.findInsertIndex.
 * Before messages are inserted, MessageHelper.updateShowTime links each one to its predecessor.
 * Binding any of the first eleven positions asks the listener for history older than the current
 * first message.
 */
package com.elverix.aajachat.business.chat.basechat.presenter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.chat.cache.ChatMessageUsers;
import com.elverix.aajachat.chat.factory.ChatItemFactory;
import com.elverix.aajachat.chat.reply.ActionViewHolder;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.reply.ItemActionCallback;
import com.elverix.aajachat.common.dao.ChatMessage;
import app.log2.LogFacade;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<ActionViewHolder> {

    public interface LoadListener extends ChatActionListener {
        void onNeedHistory(long time);
    }

    private List<ChatMessage> messages;
    private LoadListener listener;
    private String chatId;

    ChatMessageAdapter(String chatId, LoadListener listener) {
        this.chatId = chatId;
        this.listener = listener;
        this.messages = new ArrayList<>();
    }


    /**
     * Must run before the message is appended; otherwise the last element would be the message
     * itself. An empty list links against null.
     */
    private void linkToPrevious(ChatMessage message) {
        ChatMessage last = messages.isEmpty() ? null : messages.get(messages.size() -1);
        MessageHelper.updateShowTime(last, message);
    }

    /**
     * Appends without calling linkToPrevious, so the time-display link is not updated here.
     */
    void addMessage(ChatMessage msg) {
        messages.add(msg);
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * Scans from the tail and returns the newest message whose type is 1 to 5. It returns null
     * when the list is empty or holds no such type.
     */
    ChatMessage findLastNormalMessage() {
        if (messages.isEmpty()) {
            return null;
        }

        ChatMessage chatMessage;
        for (int i = messages.size() - 1; i >= 0; i--) {
            chatMessage = messages.get(i);

            if (chatMessage.getType() == 1 || chatMessage.getType() == 2
                    || chatMessage.getType() == 3 || chatMessage.getType() == 4
                    || chatMessage.getType() == 5) {
                return chatMessage;
            }
        }
        return null;
    }


    /**
     * Returns the adapter's own list. Changes a caller makes to it are not followed by any notify
     * call.
     */
    List<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * Clears the avatar and name change markers on at most the last 12 messages. For example, with
     * 30 messages it visits indices 29 down to 18, and with 5 messages it visits indices 4 down to
     * 0.
     */
    void clearChangeFlags() {
        if (messages.isEmpty()) {
            return;
        }

        ChatMessage value;
        for (int i = messages.size() - 1; i >= Math.max(messages.size() - 12, 0); i--) {
            value = messages.get(i);
            value.avatarChange = null;
            value.nameChange = null;
        }
    }

    /**
     * The adapter list must not be empty, because the tail is read before every comparison. The
     * tail moves as messages are appended. For example, with a tail time of 100 and incoming times
     * 90, 100 and 120, the 90 is dropped, the 100 is added unless it equals the tail, and the 120
     * is added. These messages are not linked through updateShowTime.
     */
    void addOfflineMessagesFromTail(List<ChatMessage> msgList) {
        LogFacade.logDebug("ChatRecyclerAdapter", "addOfflineMsgFromTail");
        ChatMessage lastMessage;
        for (ChatMessage msg : msgList) {
            lastMessage = messages.get(messages.size() - 1);
            if (!msg.equals(lastMessage) && msg.getTime() >= lastMessage.getTime()) {
                messages.add(msg);
                notifyItemInserted(messages.size() - 1);
            }
        }
    }


    /**
     * The batch is linked internally, with null before its first message, and then inserted as one
     * range at position 0.
     */
    void prependHistory(List<ChatMessage> msgList) {
        LogFacade.logDebug("ChatRecyclerAdapter", "addHistoryMsg " + msgList.size());
        linkMessages(null, msgList);
        messages.addAll(0, msgList);
        notifyItemRangeInserted(0, msgList.size());
    }

    /**
     * A system message already present, matched by equals, is replaced in place. Otherwise a
     * non-negative index from findInsertIndex only allows the insert: the message is still
     * appended at the tail after being linked to the current last message.
     */
    void updateMessage(ChatMessage message) {
        if (ChatMessageUsers.isSystemMessage(message)) {
            int index = messages.indexOf(message);
            if (index >= 0) {
                messages.set(index, message);
                notifyItemChanged(index);
                return;
            }
        }

        int index = MessageHelper.findInsertIndex(messages, message);
        if (index >= 0) {
            linkToPrevious(message);
            messages.add(message);
            notifyItemInserted(messages.size() - 1);
        }
    }

    /**
     * Only the newest message with this local id is refreshed, because the scan runs from the tail
     * and stops at the first match.
     */
    public void refreshMessageByLocalId(long localId) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getMsgLocalId() == localId) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void removeMessageByLocalId(long localId) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getMsgLocalId() == localId) {
                messages.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Compares references, not equals. It returns true only when the removed message was the last
     * one. For example, with 5 messages, removing index 4 returns true and removing index 2
     * returns false. A message that is not found also returns false.
     */
    boolean removeMessage(ChatMessage message) {
        int last = messages.size() - 1;
        for (int i = last; i >= 0; i--) {
            if (messages.get(i) == message) {
                messages.remove(i);
                notifyItemRemoved(i);
                return i == last;
            }
        }
        return false;
    }

    /**
     * Counts only media messages, from the tail. For example, with media at indices 9, 6 and 2,
     * nth 2 returns 6. It falls back to 0 when there are fewer than nth media messages or when nth
     * is 0 or less.
     */
    int findNthVisibleIndex(int nth) {
        ChatMessage msg;
        for (int i = messages.size() - 1; i >= 0; i--) {
            msg = messages.get(i);
            if (!MessageHelper.isMediaMessage(msg)) {
                continue;
            }
            if (--nth == 0) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Each message's predecessor is the element before it in the batch, and the first message uses
     * lastMsg.
     */
    private void linkMessages(ChatMessage lastMsg, List<ChatMessage> msgList) {
        ChatMessage pre;
        for (int i = 0; i < msgList.size(); i++) {
            pre = i - 1 >= 0 ? msgList.get(i - 1) : lastMsg;
            MessageHelper.updateShowTime(pre, msgList.get(i));
        }
    }

    /**
     * An empty adapter takes the whole batch with a full refresh. Otherwise only the batch head's
     * position is looked up, the batch must not be empty, and a negative index drops the whole
     * batch.
     */
    void addOfflineMessages(List<ChatMessage> msgList) {
        LogFacade.logDebug("ChatRecyclerAdapter", "addOfflineMsg" + msgList.size());
        if (messages.size() == 0) {
            linkMessages(null, msgList);
            messages.addAll(msgList);
            notifyDataSetChanged();
        } else {
            ChatMessage head = msgList.get(0);
            int index = MessageHelper.findInsertIndex(messages, head);
            if (index >= 0) {
                // At insert index 0 there is no previous message to link to.
                ChatMessage last = index > 0 ? messages.get(index - 1) : null;
                linkMessages(last, msgList);
                messages.addAll(index, msgList);
                notifyItemRangeInserted(index, msgList.size());
            }
        }
    }


    @Override
    public void onBindViewHolder(ActionViewHolder holder, int position) {
        if (holder.itemView instanceof ItemActionCallback) {
            ((ItemActionCallback) holder.itemView).onActionSelected(position,
                    messages.get(position));
        }

        // Binding positions 0 to 10 asks for history older than the first message's time, and this
        // repeats on every such bind.
        if (position <= 10) {
            listener.onNeedHistory(messages.get(0).getTime());
        }
    }

    @Override
    public void onViewAttachedToWindow(ActionViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onBottomReached();
    }

    @Override
    public void onViewDetachedFromWindow(ActionViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onTopReached();
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creates each row through ChatItemFactory, passing the chat id and listener, with the row
        // type taken from getViewType of the message.
        return ChatItemFactory.createChatItem(parent, viewType, chatId, listener);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getViewType();
    }
}
