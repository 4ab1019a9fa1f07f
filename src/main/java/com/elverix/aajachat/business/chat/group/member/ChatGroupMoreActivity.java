/*
 * Shows a group's members and applies removals made on the member delete screen. Intent extras
 * give the presenter the chat id, group name, owner id and member count. A missing owner id or
 * count reads as 0, and a count of 0 or 1 keeps the delete action off.
 */
package com.elverix.aajachat.business.chat.group.member;

import android.content.Intent;

import com.elverix.aajachat.base.BasePresenterActivity;

import java.util.ArrayList;

public class ChatGroupMoreActivity extends BasePresenterActivity<GroupMemberPresenter> {

    // 获取现在页面的chatId参数
    private String getChatId() {
        return getIntent().getStringExtra("chat_id");
    }

    // 获取群名称
    private String getGroupName() {
        return getIntent().getStringExtra("group_name");
    }

    // 获取群主Id参数
    private int getMasterId() {
        return getIntent().getIntExtra("master_id", 0);
    }

    // 获取群成员人数
    private int getGroupMembersNum() {
        return getIntent().getIntExtra("group_members_num", 0);
    }

    @Override
    protected GroupMemberPresenter createPresenter() {
        return new GroupMemberPresenter(this, getChatId(), getMasterId(), getGroupName(), getGroupMembersNum());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // 从删除成员界面返回的结果
        if (25 == requestCode) {
            // The uid list from result 25 goes to the presenter, which drops those members from
            // the shown list and from the cache file.
            ArrayList<Integer> appIds = data.getIntegerArrayListExtra("app_uid_list");
            presenter.removeMembers(appIds);
        }
    }
}
