/*
 * A presenter for room chats that extends the base chat presenter with a member panel. initExtras
 * creates the MemberPanel, createContainer hands it to RoomChatLayout, and the ready, resume,
 * pause and destroy callbacks pass to the panel after the base class handles them. Once the view
 * is ready, it closes other room chat screens and member lists. Picking a user sends an @mention
 * with a random greeting.
 */
package com.elverix.aajachat.business.roomchat.chat;

import android.app.Activity;
import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.a.a.c.LocalMessageFactory;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.business.chat.basechat.BaseChatPresenter;
import com.elverix.aajachat.business.chat.basechat.ChatContainerView;
import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.basechat.presenter.GroupChatPresenter;
import com.elverix.aajachat.business.chat.basechat.header.BaseGroupPanel;
import com.elverix.aajachat.business.roomchat.chat.member.MemberPanel;
import com.elverix.aajachat.business.roomchat.chat.view.RoomChatView;
import com.elverix.aajachat.business.roomchat.chat.header.RoomChatPage;
import com.elverix.aajachat.business.roomchat.memberlist.RoomChatMemberListActivity;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatUser;

import java.util.Random;

class RoomChatPresenter extends BaseChatPresenter implements MemberPanel.MasterChangeListener, RoomChatView.RoomChatListener {
    /**
     * This field is assigned only in initExtras. createContainer and every lifecycle callback
     * dereference it, so initExtras must run before them.
     */
    private MemberPanel memberPanel;

    RoomChatPresenter(Context context, ChatNavigateBean chatNavigateBean) {
        super(context, chatNavigateBean);
    }

    /**
     * Finishes every RoomChatActivity in the tracked stack except the one that is this presenter's
     * context, and every RoomChatMemberListActivity.
     */
    private void finishOtherRoomChats() {
        for (Activity activity : ActivityTracker.getActivityStack()) {
            if ((activity instanceof RoomChatActivity) && activity != this.context) {
                activity.finish();
            }
            if (activity instanceof RoomChatMemberListActivity) {
                activity.finish();
            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        this.memberPanel.onViewReady();
        finishOtherRoomChats();
    }

    /**
     * The cast of messagePresenter to RoomChatView holds because createMessagePresenter always
     * returns a RoomChatView.
     */
    @Override
    public void onMasterChanged() {
        ((RoomChatView) this.messagePresenter).registerWallpaperReceiver();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        this.memberPanel.onViewDestroyed();
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        this.memberPanel.onViewResumed();
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        this.memberPanel.onViewPaused();
    }

    @Override
    protected BaseGroupPanel createTopBar(Context context, GroupBean groupBean) {
        return new RoomChatPage(context, groupBean);
    }

    @Override
    public void onUserSelected(ChatUser chatUser) {
        // For a user named X, the text is "@X " followed by one greeting, sent to the group's chat
        // id.
        this.messagePresenter.sendMessage(LocalMessageFactory.createChatMessage("@" + chatUser.getUserName() + " " + pickRandomHiMessage(this.context), this.navigateBean.group.mChatId));
    }

    @Override
    protected GroupChatPresenter createMessagePresenter(Context context, ChatNavigateBean chatNavigateBean, GroupChatPresenter.ChatCallback callback) {
        // Passing this registers the presenter as the view's RoomChatListener.
        return new RoomChatView(context, chatNavigateBean, this);
    }

    @Override
    protected void initExtras(Context context, ChatNavigateBean chatNavigateBean) {
        this.memberPanel = new MemberPanel(context, chatNavigateBean.group, this);
    }

    @Override
    protected ChatContainerView createContainer(ContentViewProvider topComponent, ContentViewProvider contentComponent, ContentViewProvider bottomComponent) {
        return new RoomChatLayout(this.context, topComponent, contentComponent, bottomComponent, this.memberPanel);
    }

    private String pickRandomHiMessage(Context context) {
        String[] stringArray = context.getResources().getStringArray(R.array.chat_hi_msg);
        // Each greeting is picked with equal chance. An empty array would make nextInt(0) throw
        // IllegalArgumentException.
        return stringArray[new Random().nextInt(stringArray.length)];
    }
}
