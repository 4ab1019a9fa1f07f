/*
 * Opens the member list for the chat room passed in the launching intent. createPresenter reads
 * the GroupBean serialized under "group_bean" and hands it to MemberListPresenter, which builds
 * the whole screen.
 */
package com.elverix.aajachat.business.roomchat.memberlist;

import android.content.Intent;

import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.common.bean.GroupBean;

/**
 * 聊天室成员列表
 *
 */
public class RoomChatMemberListActivity extends BasePresenterActivity<MemberListPresenter> {

    private GroupBean getGroup() {
        Intent intent = getIntent();
        // If the extra is absent, getSerializableExtra returns null and that null is passed on; an
        // extra of another type fails the cast.
        return (GroupBean)intent.getSerializableExtra("group_bean");
    }

    @Override
    protected MemberListPresenter createPresenter() {
        return new MemberListPresenter(this, getGroup());
    }
}
