/*
 * Hosts the moment detail screen. The presenter is built from three intent extras: the post id, an
 * optional chat user and an optional comment to reply to. A friend relation returned from another
 * screen is passed on to that presenter.
 */
package com.elverix.aajachat.business.main.moment.detail;

import android.app.Activity;
import android.content.Intent;

import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.UserManager;

public class MomentDetailActivity extends BasePresenterActivity<MomentDetailPresenter> {

    private MomentBean.MomentComment getComment() {
        return (MomentBean.MomentComment) getIntent().getSerializableExtra("moment_comment");
    }

    private String getPostId() {
        return getIntent().getStringExtra("moment_post_id");
    }

    private ChatUser getChatUser() {
        return (ChatUser) getIntent().getSerializableExtra("chat_user");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request code 24 brings back an updated friend relation; if the extra is missing, the
        // value 6 is passed on instead.
        if (requestCode == 24) {
            presenter.updateFriendRelation(data.getIntExtra("friend_relation", 6));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        UserManager.getInstance().exitIfActive(this);
    }

    @Override
    protected MomentDetailPresenter createPresenter() {
        return new MomentDetailPresenter(this, getPostId(), getChatUser(), getComment());
    }
}
