/*
 * Turns an integer chat view type into a newly built item view wrapped in an ActionViewHolder. The
 * parent group is used only for its Context, and the view is not added to it here. Each branch
 * builds one view, mostly passing it actionListener, and passes that same object as both
 * ActionViewHolder arguments. Some codes share a class: 2, 4 and 9 build a send media view, 3, 5
 * and 10 a receive media view, and 21 to 23 a name guide view. Codes 16 and 27 build the same
 * member removal notice, differing only by a boolean flag, and any code without a case throws.
 */
package com.elverix.aajachat.chat.factory;

import android.view.ViewGroup;

import com.elverix.aajachat.chat.reply.ActionViewHolder;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.group.item.GroupAuditItemView;
import com.elverix.aajachat.chat.group.item.GroupCreateTipView;
import com.elverix.aajachat.chat.group.item.GroupDismissItemView;
import com.elverix.aajachat.chat.group.item.GroupInviteItemView;
import com.elverix.aajachat.chat.group.item.GroupMasterChangeItemView;
import com.elverix.aajachat.chat.group.item.GroupResourceView;
import com.elverix.aajachat.chat.group.item.NameGuideView;
import com.elverix.aajachat.chat.group.item.NewFriendView;
import com.elverix.aajachat.chat.group.item.PublicGroupTipsView;
import com.elverix.aajachat.chat.group.item.RemoveMasterNoticeView;
import com.elverix.aajachat.chat.group.item.RemoveMemberNoticeView;
import com.elverix.aajachat.chat.group.item.RoomRulesView;
import com.elverix.aajachat.chat.group.item.TextNoticeView;
import com.elverix.aajachat.chat.group.item.UnfriendMessageView;
import com.elverix.aajachat.chat.group.item.UpdateStatusView;
import com.elverix.aajachat.chat.notice.ReceiveNoticeItem;
import com.elverix.aajachat.chat.notice.SendNoticeItem;
import com.elverix.aajachat.chat.view.receive.ReceiveMediaView;
import com.elverix.aajachat.chat.view.receive.ReceiveReplyTextView;
import com.elverix.aajachat.chat.message.item.SendMediaItemView;
import com.elverix.aajachat.chat.message.item.SendTextItemView;
import com.elverix.aajachat.chat.item.share.friend.ReceiveContactShareItemView;
import com.elverix.aajachat.chat.item.share.friend.SendContactShareItemView;
import com.elverix.aajachat.chat.item.share.game.ReceiveGameShareItemView;
import com.elverix.aajachat.chat.item.share.game.SendGameShareItemView;
import com.elverix.aajachat.chat.item.share.ReceiveShareItemView;
import com.elverix.aajachat.chat.item.share.SendShareItemView;
import com.elverix.aajachat.chat.item.moment.ReceiveMomentShareItemView;
import com.elverix.aajachat.chat.item.moment.SendMomentShareItemView;

/**
 * Has no fields, so calls share no state and each call builds a new view and holder.
 */
public class ChatItemFactory {

    /**
     * Creates the view holder for the given chat view type; returns null when parent is null.
     */
    public static ActionViewHolder createChatItem(
            ViewGroup parent,
            int type,
            String name,
            ChatActionListener actionListener) {
        // The null check comes before the switch, so a null parent yields null even for a type
        // that would otherwise throw. For example, createChatItem(null, 24, ...) returns null
        // instead of raising IllegalArgumentException, so callers must handle a null holder.
        if (parent == null) {
            return null;
        }

        // Every case that does not throw assigns holder, so with a non-null parent the returned
        // value is never null.
        ActionViewHolder holder = null;
        switch (type) {
            case 0:
                SendTextItemView item =
                        new SendTextItemView(parent.getContext(), actionListener);
                // The same view object fills both ActionViewHolder arguments here and in every
                // other case, so a new branch should follow the same pattern.
                holder = new ActionViewHolder(item, item);
                break;
            case 1:
                ReceiveReplyTextView receiveTextView =
                        new ReceiveReplyTextView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(receiveTextView, receiveTextView);
                break;
            // Three codes share SendMediaItemView and the type value is not passed to the view, so
            // the view itself is not told which of 2, 4 or 9 was requested.
            case 2:
            case 4:
            case 9:
                SendMediaItemView mediaItemView =
                        new SendMediaItemView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(mediaItemView, mediaItemView);
                break;
            // Codes 3, 5 and 10 likewise all produce one ReceiveMediaView that is never given the
            // code that chose it.
            case 3:
            case 5:
            case 10:
                ReceiveMediaView receiveItemView =
                        new ReceiveMediaView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(receiveItemView, receiveItemView);
                break;
            // TextNoticeView, GroupResourceView, RoomRulesView and GroupDismissItemView are built
            // from the context alone, so this factory does not hand them actionListener.
            case 6:
                TextNoticeView textNoticeView = new TextNoticeView(parent.getContext());
                holder = new ActionViewHolder(textNoticeView, textNoticeView);
                break;
            case 7:
                NewFriendView newFriendItem =
                        new NewFriendView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(newFriendItem, newFriendItem);
                break;
            case 8:
                GroupResourceView resourceView = new GroupResourceView(parent.getContext());
                holder = new ActionViewHolder(resourceView, resourceView);
                break;
            case 11:
                SendNoticeItem sendNoticeItem =
                        new SendNoticeItem(parent.getContext(), actionListener);
                holder = new ActionViewHolder(sendNoticeItem, sendNoticeItem);
                break;
            case 12:
                ReceiveNoticeItem receiveNoticeItem =
                        new ReceiveNoticeItem(parent.getContext(), actionListener);
                holder = new ActionViewHolder(receiveNoticeItem, receiveNoticeItem);
                break;
            case 13:
                GroupCreateTipView createTip =
                        new GroupCreateTipView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(createTip, createTip);
                break;
            case 14:
                GroupInviteItemView inviteItem =
                        new GroupInviteItemView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(inviteItem, inviteItem);
                break;
            // Type 15 is the only branch that reads name; every other type ignores the argument,
            // so it may be null for them.
            case 15:
                UnfriendMessageView unfriendView =
                        new UnfriendMessageView(parent.getContext(), name, actionListener);
                holder = new ActionViewHolder(unfriendView, unfriendView);
                break;
            // Types 16 and 27 both build RemoveMemberNoticeView; 16 passes false and 27 passes
            // true, and that flag is the only difference between them.
            case 16:
                RemoveMemberNoticeView removeMemberNotice =
                        new RemoveMemberNoticeView(parent.getContext(), false);
                holder = new ActionViewHolder(removeMemberNotice, removeMemberNotice);
                break;
            case 17:
                RemoveMasterNoticeView removeMasterView =
                        new RemoveMasterNoticeView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(removeMasterView, removeMasterView);
                break;
            case 18:
                SendShareItemView sendGroupShareItem =
                        new SendShareItemView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(sendGroupShareItem, sendGroupShareItem);
                break;
            case 19:
                ReceiveShareItemView receiveShareItemView =
                        new ReceiveShareItemView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(receiveShareItemView, receiveShareItemView);
                break;
            case 20:
                PublicGroupTipsView tipsView =
                        new PublicGroupTipsView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(tipsView, tipsView);
                break;
            // Codes 21, 22 and 23 fall through to one NameGuideView, which is not told which of
            // the three was requested.
            case 21:
            case 22:
            case 23:
                NameGuideView nameGuideLayout = new NameGuideView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(nameGuideLayout, nameGuideLayout);
                break;
            // The numbering skips 24, and later 29 and 30, so those values land in the default
            // branch and throw.
            case 25:
                GroupMasterChangeItemView masterItemView =
                        new GroupMasterChangeItemView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(masterItemView, masterItemView);
                break;
            case 26:
                RoomRulesView rulesView = new RoomRulesView(parent.getContext());
                holder = new ActionViewHolder(rulesView, rulesView);
                break;
            case 27:
                RemoveMemberNoticeView kickOutNotice =
                        new RemoveMemberNoticeView(parent.getContext(), true);
                holder = new ActionViewHolder(kickOutNotice, kickOutNotice);
                break;
            case 28:
                GroupDismissItemView dismissItemView = new GroupDismissItemView(parent.getContext());
                holder = new ActionViewHolder(dismissItemView, dismissItemView);
                break;
            case 31:
                GroupAuditItemView auditItemView =
                        new GroupAuditItemView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(auditItemView, auditItemView);
                break;
            // Codes 32 to 37 pair up as send then receive: each even code builds a send share view
            // and the next odd code the matching receive view, for contacts, moments and games in
            // turn.
            case 32:
                SendContactShareItemView sendContactView =
                        new SendContactShareItemView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(sendContactView, sendContactView);
                break;
            case 33:
                ReceiveContactShareItemView receiveContactView =
                        new ReceiveContactShareItemView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(receiveContactView, receiveContactView);
                break;
            case 34:
                SendMomentShareItemView sendMomentView =
                        new SendMomentShareItemView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(sendMomentView, sendMomentView);
                break;
            case 35:
                ReceiveMomentShareItemView receiveMomentView =
                        new ReceiveMomentShareItemView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(receiveMomentView, receiveMomentView);
                break;
            case 36:
                SendGameShareItemView sendGameItem =
                        new SendGameShareItemView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(sendGameItem, sendGameItem);
                break;
            case 37:
                ReceiveGameShareItemView receiveGameItem =
                        new ReceiveGameShareItemView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(receiveGameItem, receiveGameItem);
                break;
            case 38:
                UpdateStatusView statusView =
                        new UpdateStatusView(parent.getContext(), actionListener);
                holder = new ActionViewHolder(statusView, statusView);
                break;
            // Any code without a case ends here, including negatives, 24, 29, 30 and anything
            // above 38. With a non-null parent, the caller gets IllegalArgumentException rather
            // than a null holder.
            default:
                throw new IllegalArgumentException("unknown chat view type " + type);
        }

        return holder;
    }
}
