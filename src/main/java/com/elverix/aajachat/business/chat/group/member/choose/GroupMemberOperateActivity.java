/*
 * Hosts the member-chooser screens. The "from_scene" extra picks which chooser presenter runs, and
 * the "chat_id" extra is passed to it.
 */
package com.elverix.aajachat.business.chat.group.member.choose;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.business.chat.group.member.remove.RemoveMemberChooser;
import com.elverix.aajachat.business.chat.group.member.transferbroadcast.TransferBroadcastChooser;
import com.elverix.aajachat.business.chat.group.member.transferowner.TransferOwnerChooser;

public class GroupMemberOperateActivity extends BasePresenterActivity {

    private String getChatId() {
        return getIntent().getStringExtra("chat_id");
    }

    private String getFromScene() {
        return getIntent().getStringExtra("from_scene");
    }

    @Override
    protected BasePresenter createPresenter() {
        // Comparing with the constant first means a missing extra just fails to match.
        if ("group_member_del".equals(getFromScene())) {
            return new RemoveMemberChooser(this, getChatId());
        } else if ("group_member_exit".equals(getFromScene())) {
            return new TransferOwnerChooser(this, getChatId());
        } else if ("group_member_transfer".equals(getFromScene())) {
            return new TransferBroadcastChooser(this, getChatId());
        } else {
            // A missing or unknown scene stops creation with IllegalArgumentException, so the
            // activity needs a valid "from_scene" extra.
            throw new IllegalArgumentException();
        }
    }
}
